/*
 * Tests tawaf lap counting at two levels. TawafUtilsTest feeds bearing sequences into
 * TawafUtils.checkLapCompletion and threads the returned quadrant into the next call.
 * TawafScreenTest drives the whole screen with simulated GPS fixes placed on a circle around the
 * stored centre. Both walk with bearings falling 20 degrees per step, the direction the counter
 * accepts. The screen tests check the shown lap and the stats or centre saved to preferences.
 */
package com.zalbelor.tawaf

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import kotlin.math.cos
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The lap rules alone: quadrant order, jitter at the start line, the 0/360 wrap. */
class TawafUtilsTest {
    /**
     * Starts at quadrant 0, passes each returned quadrant into the next call, and counts the calls
     * that report a finished lap.
     */
    private fun walk(start: Float, bearings: List<Float>): Int {
        var quadrant = 0
        var laps = 0
        for (b in bearings) {
            val (lap, q) = TawafUtils.checkLapCompletion(b, start, quadrant)
            quadrant = q
            if (lap) laps++
        }
        return laps
    }

    /**
     * Bearings from start falling by step, wrapped into 0 to 360, with count circles plus the
     * closing point. Start 110 with one circle gives indices 0 to 18: 110, 90, …, -250, which
     * wraps to 110.
     */
    private fun circles(start: Float, count: Int, step: Float = 20f) =
        (0..(360 / step).toInt() * count).map { ((start - it * step) % 360 + 360) % 360 }

    @Test
    fun aLapNeedsEveryQuadrantInOrder() {
        // One circle ending back on the line makes one lap; three circles make three.
        assertEquals(1, walk(110f, circles(110f, 1)))
        assertEquals(3, walk(110f, circles(110f, 3)))
        // Walking clockwise, or turning back before the last quadrant, counts nothing.
        assertEquals(0, walk(110f, circles(110f, 1).reversed()))
        assertEquals(0, walk(110f, listOf(100f, 0f, 280f, 0f, 100f, 105f)))
        // Fixes far apart that jump from the last quadrant past the window at the line still
        // count the lap.
        assertEquals(1, walk(110f, listOf(80f, 0f, 280f, 190f, 60f)))
    }

    @Test
    fun jitterAtTheLineCountsNothing() {
        // Forty fixes swinging 5 degrees either side of the line at 110 never pass all quadrants,
        // so no lap is counted.
        assertEquals(0, walk(110f, List(40) { if (it % 2 == 0) 105f else 115f }))
        // A wider swing of 15 degrees either side still counts nothing.
        assertEquals(0, walk(110f, List(40) { if (it % 2 == 0) 95f else 125f }))
    }

    @Test
    fun startLineNearNorthWrapsRound() {
        // A start line at 5 degrees puts the line's neighbourhood across 0/360.
        assertEquals(2, walk(5f, circles(5f, 2)))
        // With the line at 5 and falling bearings, 11 has not yet crossed the line but 359 is 6
        // degrees past it. So only 359 completes the lap from quadrant 4.
        assertFalse(TawafUtils.checkLapCompletion(11f, 5f, 4).first)
        assertTrue(TawafUtils.checkLapCompletion(359f, 5f, 4).first)
    }
}

@RunWith(RobolectricTestRunner::class)
class TawafScreenTest {
    @get:Rule(order = 0) val server = ContentServer()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Fix times start at 1,000,000 ms and rise 1000 ms per fix.
     */
    private var time = 1_000_000L

    /**
     * Places a fix radius metres from the centre at the given bearing, using 111,320 m per degree
     * of latitude scaled by cos(latitude) for longitude. 40 m north is about 0.000359 degrees of
     * latitude.
     */
    private fun fix(centerLat: Double, centerLng: Double, bearing: Double, radius: Double = 40.0) {
        val rad = Math.toRadians(bearing)
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = centerLat + radius / 111_320 * cos(rad)
            longitude = centerLng + radius / (111_320 * cos(Math.toRadians(centerLat))) * sin(rad)
            this.time = this@TawafScreenTest.time
            elapsedRealtimeNanos = this.time * 1_000_000
            // A 5 m accuracy is reported on every fix.
            accuracy = 5f
        }
        time += 1000
        shadowOf(app.getSystemService(LocationManager::class.java)!!).simulateLocation(location)
        compose.waitForIdle()
    }

    /**
     * 18 steps of 20 degrees cover one full circle without repeating the start. The closing fix at
     * the start bearing is added by the caller.
     */
    private fun circle(lat: Double, lng: Double, start: Double) = (0 until 18).forEach { fix(lat, lng, start - it * 20) }

    private fun openTawaf() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        compose.openTile("شمارنده طواف")
    }

    @Test
    fun sevenCirclesFinishTheTawafAndSaveItsStats() {
        openTawaf()
        val prefs = UserPrefs(app)
        // Twenty fixes swinging across the line must leave the count at 0.
        repeat(20) { fix(prefs.centerLat, prefs.centerLng, if (it % 2 == 0) 105.0 else 115.0) }
        compose.onNodeWithText("شوط 0 از ۷").assertExists()
        repeat(7) { circle(prefs.centerLat, prefs.centerLng, 110.0) }
        fix(prefs.centerLat, prefs.centerLng, 110.0)
        compose.onNodeWithText("طواف کامل شد").assertExists()
        val saved = app.getSharedPreferences("tawaf_prefs", Context.MODE_PRIVATE)
        assertEquals(7, saved.getInt("tawaf_count", 0))
        // With 147 fixes 1000 ms apart, first to last spans (20 + 126) × 1000 = 146,000 ms. That
        // is the saved duration.
        assertEquals((20 + 7 * 18) * 1000L, saved.getLong("tawaf_duration", 0))
    }

    @Test
    fun locationSettingsSaveTheCentreTheCounterUses() {
        openTawaf()
        compose.onNodeWithContentDescription("Settings").performClick()
        // Matching the label together with SetText picks the editable latitude field.
        compose.onNode(hasText("عرض جغرافیایی (Lat)") and hasSetTextAction()).performTextReplacement("21.5")
        compose.onNode(hasText("طول جغرافیایی (Lng)") and hasSetTextAction()).performTextReplacement("39.9")
        compose.onNodeWithText("ذخیره و بازگشت").performClick()
        compose.waitForIdle()
        val prefs = UserPrefs(app)
        assertEquals(21.5, prefs.centerLat, 1e-5)
        assertEquals(39.9, prefs.centerLng, 1e-5)

        // A circle around the new centre counts one lap, showing the counter reads the saved
        // centre.
        circle(21.5, 39.9, 110.0)
        fix(21.5, 39.9, 110.0)
        compose.onNodeWithText("شوط 1 از ۷").assertExists()

        compose.onNodeWithContentDescription("Settings").performClick()
        // The restore button resets the fields and saving stores them. Latitude and start bearing
        // must then equal TawafUtils' defaults.
        compose.onNodeWithText("بازگشت به پیش‌فرض").performClick()
        compose.onNodeWithText("ذخیره و بازگشت").performClick()
        compose.waitForIdle()
        assertEquals(TawafUtils.DEFAULT_KAABA_LAT, prefs.centerLat, 1e-5)
        assertEquals(TawafUtils.DEFAULT_START_BEARING, prefs.startBearing)
    }
}
