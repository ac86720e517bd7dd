package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Content for the saee route. Only the nav controller is needed, and no route arguments are read
 * before SaeeScreen is shown.
 */
private class SaeeContent(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        if (isTraceInProgress()) {
            traceEventStart(1176349256, 0, -1, "com.zalbelor.tawaf.AppNavigation.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:128)")
        }
        SaeeScreen(navController)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
