package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Content for the dhikr route. It passes the user preferences on to DhikrScreen, and no route
 * arguments are read.
 */
private class DhikrContent(
    private val navController: NavHostController,
    private val userPrefs: UserPrefs,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        if (isTraceInProgress()) {
            traceEventStart(-1221638582, 0, -1, "com.zalbelor.tawaf.AppNavigation.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:130)")
        }
        DhikrScreen(navController, userPrefs)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
