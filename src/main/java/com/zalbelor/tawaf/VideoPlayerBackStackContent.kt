/*
 * Opens the video player at the position given by the back stack entry's "videoIndex" argument,
 * with the current app data, which may be null.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

private class VideoPlayerBackStackContent(
    private val navController: NavHostController,
    private val appDataState: State<AppData?>,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        // Without an arguments bundle, playback starts at index 0.
        val videoIndex = it.arguments?.getInt("videoIndex") ?: 0
        VideoPlayerScreen(
            navController = navController,
            appData = appDataState.value,
            initialIndex = videoIndex
        )
    }
}
