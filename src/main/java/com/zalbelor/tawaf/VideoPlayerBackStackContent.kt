package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Content for the back-stack video route. It reads the video index from the entry's arguments and
 * opens the player at that index.
 */
private class VideoPlayerBackStackContent(
    private val navController: NavHostController,
    private val appDataDelegate: State<AppData?>,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        if (isTraceInProgress()) {
            // Trace start and end must stay paired, and both are guarded by the same
            // isTraceInProgress check.
            traceEventStart(-1740094397, 0, -1, "com.zalbelor.tawaf.AppNavigation.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:169)")
        }

        // A missing arguments bundle falls back to index 0. A bundle without the key also gives 0
        // from getInt.
        val videoIndex = it.arguments?.getInt("videoIndex") ?: 0
        VideoPlayerScreen(
            navController = navController,
            appData = appDataDelegate.value,
            initialIndex = videoIndex
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
