/*
 * Checks app start: the splash, then the dashboard with every tile. It also checks that the slide
 * count comes from the stub data and that a tile opens its screen with Back returning. NATIVE
 * graphics mode lets screenshot draw the real window to target/dashboard.png.
 */
package com.zalbelor.tawaf

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule(order = 0) val server = ContentServer()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun splashThenDashboardWithTilesAndSlides() {
        compose.onNodeWithText("دستیار جامع حج عمره").assertIsDisplayed()
        // Advancing the test clock by 3000 ms moves past the splash without waiting in real time.
        compose.mainClock.advanceTimeBy(3000)
        compose.waitForText("شمارنده طواف")
        listOf("شمارنده طواف", "شمارش سعی", "ذکر شمار", "ویدیوها", "اماکن زیارتی", "چک لیست", "سوالات", "ادعیه",
            "قبله نما", "آموزش", "یادداشت", "محرمات", "تنظیمات برنامه", "تماس با ما").forEach {
            // Tiles off screen may not be composed in the grid, so each is scrolled to before its
            // assertion.
            compose.scrollToTile(it)
            compose.onNodeWithText(it).assertIsDisplayed()
        }
        // The slides come from the server data: the pager's page count follows them.
        compose.waitUntil(5000) { compose.activity.viewModel().appData.value != null }
        // Two slides are expected from the stub content the server returned.
        assertEquals(2, compose.activity.viewModel().appData.value!!.slides.size)
        compose.waitForIdle()
        compose.activity.screenshot("dashboard")
    }

    @Test
    fun tileOpensItsRouteAndBackReturns() {
        compose.openTile("ذکر شمار")
        compose.onNodeWithText("برای شمارش روی صفحه بزنید").assertIsDisplayed()
        compose.pressBack()
        // After Back the dashboard is shown again, so the tile can be scrolled to and found.
        compose.scrollToTile("ذکر شمار")
        compose.onNodeWithText("ذکر شمار").assertIsDisplayed()
    }
}
