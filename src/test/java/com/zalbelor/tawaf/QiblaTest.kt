/*
 * Checks the qibla compass. The bearing to the Kaaba comes from a simulated GPS fix, and the
 * needle turns against the phone's heading from the rotation vector sensor. Robolectric's shadow
 * LocationManager and SensorManager hand fixes and sensor events to the screen's listeners.
 * Permission and sensor are set up before the tile opens, so the screen finds both when it starts.
 */
package com.zalbelor.tawaf

import android.Manifest
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

@RunWith(RobolectricTestRunner::class)
class QiblaTest {
    @get:Rule(order = 0) val server = ContentServer()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private val sensors get() = shadowOf(app.getSystemService(SensorManager::class.java)!!)

    /**
     * Each fix adds 10 s, so every location is newer than the previous one.
     */
    private var fixTime = 0L

    private fun fix(lat: Double, lng: Double) {
        fixTime += 10_000
        // elapsedRealtimeNanos is taken from the same millisecond time, scaled to nanoseconds.
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = fixTime; elapsedRealtimeNanos = fixTime * 1_000_000 }
        shadowOf(app.getSystemService(LocationManager::class.java)!!).simulateLocation(location)
        compose.waitForIdle()
    }

    /** A phone lying flat, its top turned clockwise from north by degrees. */
    private fun heading(degrees: Double) {
        // A flat phone's rotation vector is a turn about the upward z axis, giving the quaternion
        // (0, 0, sin(θ/2), cos(θ/2)). Clockwise from north is a negative turn, so 90 degrees gives
        // half = -π/4 and the vector (0, 0, -0.707, 0.707).
        val half = Math.toRadians(-degrees) / 2
        val sensor = app.getSystemService(SensorManager::class.java)!!.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        sensors.sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(sensor, floatArrayOf(0f, 0f, Math.sin(half).toFloat(), Math.cos(half).toFloat())).build()
        )
        compose.waitForIdle()
    }

    @Test
    fun bearingFromAFixAndNeedleFollowingTheHeading() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The sensor must exist before the tile opens, or the screen has none to listen to.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
        compose.openTile("قبله نما")
        compose.onNodeWithText("در انتظار موقعیت مکانی…").assertIsDisplayed()

        fix(35.6892, 51.3890)
        // Location's bearing on the WGS84 ellipsoid is 218.54 degrees.
        compose.onNodeWithText("جهت قبله: 219 درجه").assertIsDisplayed()
        heading(0.0)
        // With the top pointing north, the needle angle equals the bearing.
        compose.onNodeWithContentDescription("عقربه قبله 219").assertIsDisplayed()
        heading(90.0)
        // The needle angle is the bearing minus the heading: 219 - 90 = 129.
        compose.onNodeWithContentDescription("عقربه قبله 129").assertIsDisplayed()

        // A second fix makes the screen recompute the bearing from the new position.
        fix(51.5074, -0.1278)
        compose.onNodeWithText("جهت قبله: 119 درجه").assertIsDisplayed()
    }
}
