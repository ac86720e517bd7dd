/*
 * Drives the saee counter, the dhikr counter and the settings screen through MainActivity under
 * Robolectric, with ContentServer serving the stub content first. Each test opens a dashboard tile
 * with openTile and taps through the screen. It then checks what survives leaving the screen or
 * recreating the activity, either on screen or by reading UserPrefs directly. The fixed phone size
 * in @Config keeps the saee button reachable without scrolling.
 */
package com.zalbelor.tawaf

import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The jobs whose screens came with the app: saee, dhikr and the app settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // the saee screen is laid out for a phone's height and does not scroll
class CountersTest {
    /**
     * Rule order 0 runs the server's before() ahead of the compose rule. That clears the database
     * and view model factory singletons and starts serving stubs before MainActivity launches.
     */
    @get:Rule(order = 0) val server = ContentServer()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Matches the button by a substring of its text and waits for idle afterwards, so the next
     * assertion sees the updated count.
     */
    private fun arrive() = compose.onNodeWithText("رسیدم به کوه", substring = true).performClick().also { compose.waitForIdle() }

    @Test
    fun saeeCountsSevenShawtsAndKeepsThem() {
        compose.openTile("شمارش سعی")
        // After three arrivals the label names the fourth lap: it shows the lap in progress, one
        // past the arrivals counted.
        repeat(3) { arrive() }
        compose.onNodeWithText("سعی 4 ام").assertIsDisplayed()
        // Mid-count, both backs are refused with a toast.
        compose.pressBack()
        compose.onNodeWithContentDescription("Back").performClick()
        // The system back and the toolbar Back each raise one refusal toast, hence two, and the
        // screen stays open.
        assertEquals(2, ShadowToast.shownToastCount())
        compose.onNodeWithText("سعی 4 ام").assertIsDisplayed()

        // recreate() rebuilds the activity, so the same label coming back shows the count is
        // stored rather than held in composition.
        compose.activityRule.scenario.recreate()
        compose.waitForText("سعی 4 ام")
        // Three before the restart plus four here makes seven, which completes the count.
        repeat(4) { arrive() }
        compose.onNodeWithText("سعی کامل شد").assertIsDisplayed()

        compose.onNodeWithContentDescription("Back").performClick()
        compose.tapTile("شمارش سعی")
        compose.waitForText("سعی کامل شد")
        // Once complete, Back leaves freely and reopening still shows completion; this button
        // starts over at lap one.
        compose.onNodeWithText("مراسم سعی را دوباره از ابتدا انجام بده").performClick()
        compose.onNodeWithText("سعی 1 ام").assertIsDisplayed()
    }

    @Test
    fun dhikrCountIsKeptAndReset() {
        compose.openTile("ذکر شمار")
        repeat(3) { compose.onNodeWithText("برای شمارش روی صفحه بزنید").performClick() }
        compose.onNodeWithText("3").assertIsDisplayed()
        compose.pressBack()
        compose.tapTile("ذکر شمار")
        compose.onNodeWithText("3").assertIsDisplayed()
        compose.onNodeWithContentDescription("Reset").performClick()
        compose.onNodeWithText("0").assertIsDisplayed()
        compose.pressBack()
        // A fresh UserPrefs read after leaving shows the reset reached storage, not only the
        // screen.
        assertEquals(0, UserPrefs(app).dhikrCount)
    }

    @Test
    fun settingsChangeThemeAndTextSizeAppWideAndAreKept() {
        compose.openTile("تنظیمات برنامه")
        val label = compose.onNodeWithText("حالت شب (Dark Mode)")
        // The label's text starts light (luminance above 0.5) and turns dark after the toggle.
        // With isDarkMode read back as false, this switch turns dark mode off.
        assertTrue(label.textLayout().layoutInput.style.color.luminance() > 0.5f)
        compose.onNode(isToggleable()).performClick()
        compose.waitForIdle()
        assertTrue(label.textLayout().layoutInput.style.color.luminance() < 0.5f)

        // The first node that supports SetProgress is set straight to 1.4. The label's layout
        // density then reports that font scale.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[0]
            .performSemanticsAction(SemanticsActions.SetProgress) { it(1.4f) }
        compose.waitForIdle()
        assertEquals(1.4f, label.textLayout().layoutInput.density.fontScale, 0.001f)

        // A restart reads them back from the preferences.
        compose.activityRule.scenario.recreate()
        // After the recreate, a new UserPrefs reads both values back from storage.
        val prefs = UserPrefs(app)
        assertFalse(prefs.isDarkMode)
        assertEquals(1.4f, prefs.fontScale, 0.001f)
    }
}
