/*
 * Renders the places list screen from the current app data, which may be null, while ignoring the
 * transition scope and back stack entry.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

private class PlacesListContent(
    private val navController: NavHostController,
    private val appDataState: State<AppData?>,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        PlacesListScreen(navController, appDataState.value)
    }
}
