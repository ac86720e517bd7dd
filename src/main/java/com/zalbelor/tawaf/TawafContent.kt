package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Content for the tawaf route. It passes the nav controller and the user preferences straight on
 * to TawafScreen without reading any route arguments.
 */
private class TawafContent(
    private val navController: NavHostController,
    private val userPrefs: UserPrefs,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        if (isTraceInProgress()) {
            traceEventStart(227859527, 0, -1, "com.zalbelor.tawaf.AppNavigation.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:127)")
        }
        TawafScreen(navController, userPrefs)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
