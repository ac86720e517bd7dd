package com.zalbelor.tawaf

import android.location.Location

object TawafUtils {
    const val DEFAULT_KAABA_LAT = 21.4224974835396
    const val DEFAULT_KAABA_LNG = 39.82625486821
    const val DEFAULT_START_BEARING = 110.0f

    // Calculate distance from center
    fun getDistanceToCenter(userLat: Double, userLng: Double, centerLat: Double, centerLng: Double): Float {
        val results = FloatArray(1)
        Location.distanceBetween(userLat, userLng, centerLat, centerLng, results)
        return results[0]
    }

    // Calculate bearing (angle) from center
    fun getBearingFromCenter(userLat: Double, userLng: Double, centerLat: Double, centerLng: Double): Float {
        val centerLoc = Location("Center").apply { latitude = centerLat; longitude = centerLng }
        val userLoc = Location("User").apply { latitude = userLat; longitude = userLng }
        val bearing = centerLoc.bearingTo(userLoc)
        // bearingTo returns -180 to 180; this maps it to 0 to 360.
        return if (bearing < 0) bearing + 360 else bearing
    }

    // State machine for lap counting
    // Returns Pair(LapCompleted: Boolean, NewQuadrant: Int)
    fun checkLapCompletion(currentBearing: Float, startLineBearing: Float, currentQuadrant: Int): Pair<Boolean, Int> {
        // Measured counter-clockwise from the start line: start 110, current 100 gives 10; start
        // 110, current 120 gives 350.
        val relativeBearing = (startLineBearing - currentBearing + 360) % 360

        var newQuadrant = currentQuadrant
        var completedLap = false

        // Readings within 10 degrees of the line, and 350 to 360, leave the quadrant unchanged, so
        // jitter at the line cannot skip steps.
        if (relativeBearing > 10 && relativeBearing < 90) {
            // Quadrant 4 is left to the lap check below.
            if (currentQuadrant == 0) newQuadrant = 1
        } else if (relativeBearing in 90f..<180f) {
            if (currentQuadrant == 1) newQuadrant = 2
        } else if (relativeBearing in 180f..<270f) {
            if (currentQuadrant == 2) newQuadrant = 3
        } else if (relativeBearing in 270f..<350f) {
            if (currentQuadrant == 3) newQuadrant = 4
        }

        // Uses the incoming quadrant, so a lap counts only when a reading past the line (under
        // 90) follows quadrant 4.
        if (currentQuadrant == 4 && relativeBearing < 90) {
            completedLap = true
            newQuadrant = 1
        }

        return Pair(completedLap, newQuadrant)
    }
}
