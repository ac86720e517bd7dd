/*
 * Renders the place detail screen, passing the "placeId" argument from the back stack entry and
 * the current, possibly null, app data.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

private class PlaceDetailContent(
    private val navController: NavHostController,
    private val appDataState: State<AppData?>,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        // A missing arguments bundle falls back to id 0.
        val placeId = it.arguments?.getInt("placeId") ?: 0
        PlaceDetailScreen(navController, placeId, appDataState.value)
    }
}
