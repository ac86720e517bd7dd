package com.zalbelor.tawaf

import android.content.Intent
import android.view.View
import android.widget.VideoView
import androidx.activity.compose.setContent
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.navigation.compose.rememberNavController
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

/** The screens of the server data (places, videos, guides, FAQ, duas), prohibitions and contact. */
@RunWith(RobolectricTestRunner::class)
class ContentScreensTest {
    @get:Rule(order = 0) val server = ContentServer()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun openWithData(tile: String) {
        compose.openTile(tile)
        compose.waitUntil(5000) { compose.activity.viewModel().appData.value != null }
        compose.waitForIdle()
    }

    private fun View.find(type: Class<out View>): View? =
        if (type.isInstance(this)) this else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    @Test
    fun placesAreListedByCityAndOpenTheirDetail() {
        openWithData("اماکن زیارتی")
        compose.onNodeWithText("مسجدالحرام").assertIsDisplayed()
        compose.onAllNodes(hasText("مسجدالنبی")).assertCountEquals(0)
        compose.onNodeWithText("Medine").performClick()
        compose.onNodeWithText("مسجدالنبی").assertIsDisplayed()
        compose.onAllNodes(hasText("مسجدالحرام")).assertCountEquals(0)

        compose.onNodeWithText("قبرستان بقیع").performClick()
        compose.onNodeWithText(stubData.places[3].fullText).assertIsDisplayed()
        compose.pressBack()
        compose.onNodeWithText("مسجدالنبی").assertIsDisplayed()
    }

    @Test
    fun anUnknownPlaceOrVideoShowsAMessage() {
        compose.runOnUiThread { compose.activity.setContent { PlaceDetailScreen(rememberNavController(), 99, stubData) } }
        compose.onNodeWithText("این مکان پیدا نشد").assertIsDisplayed()
        compose.runOnUiThread { compose.activity.setContent { VideoPlayerScreen(rememberNavController(), stubData, stubData.videos.size) } }
        compose.onNodeWithText("این ویدیو در دسترس نیست").assertIsDisplayed()
    }

    @Test
    fun aTappedVideoPlaysItsOwnUrl() {
        openWithData("ویدیوها")
        compose.onNodeWithText("آموزش سعی").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("آموزش سعی").assertIsDisplayed()
        val view = compose.activity.window.decorView.find(VideoView::class.java) as VideoView
        assertEquals(stubData.videos[2].url, shadowOf(view).videoURIString)
        assertEquals(ShadowVideoView.START, shadowOf(view).currentVideoState)
    }

    @Test
    fun guideListOpensTheSecondGuide() {
        openWithData("آموزش")
        compose.onNodeWithText(stubData.guides[1].title).performClick()
        compose.onNodeWithText(stubData.guides[1].content).assertIsDisplayed()
    }

    @Test
    fun faqAnswerAppearsOnATap() {
        openWithData("سوالات")
        compose.onAllNodes(hasText(stubData.faqs[0].answer)).assertCountEquals(0)
        compose.onNodeWithText(stubData.faqs[0].question).performClick()
        compose.onNodeWithText(stubData.faqs[0].answer).assertIsDisplayed()
    }

    @Test
    fun duasArabicTextFollowsTheArabicSizeSetting() {
        openWithData("ادعیه")
        val arabic = stubData.duas[0].arabic
        assertEquals(22f, compose.onNodeWithText(arabic).textLayout().layoutInput.style.fontSize.value)
        compose.onNodeWithText(stubData.duas[0].translation).assertIsDisplayed()

        compose.pressBack()
        compose.tapTile("تنظیمات برنامه")
        compose.onAllNodes(hasText("سایز متون عربی", substring = true)).assertCountEquals(1)
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[1].performSemanticsAction(SemanticsActions.SetProgress) { it(2.0f) }
        compose.pressBack()
        compose.tapTile("ادعیه")
        assertEquals(44f, compose.onNodeWithText(arabic).textLayout().layoutInput.style.fontSize.value)
    }

    @Test
    fun prohibitionsAreListed() {
        compose.openTile("محرمات")
        compose.onNodeWithText("1. شکار حیوانات صحرایی").assertIsDisplayed()
    }

    @Test
    fun contactMailGoesToTheSystem() {
        compose.openTile("تماس با ما")
        compose.onNodeWithText("ایمیل").performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(app.getString(R.string.contact_email), intent.dataString)
    }
}
