/*
 * Renders VideosScreen for a navigation entry with the NavHostController and the current value of
 * the AppData state.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class VideosScreenDestination(
    private val navController: NavHostController,
    private val appData: State<AppData>
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Reading the State here ties recomposition of this call to AppData updates.
        VideosScreen(
            navController = navController,
            appData = appData.value
        )
    }
}
