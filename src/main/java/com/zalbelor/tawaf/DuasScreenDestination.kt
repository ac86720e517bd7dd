/*
 * Renders DuasScreen with the NavHostController, the AppViewModel and the current value of the
 * AppData state held by this destination.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class DuasScreenDestination(
    private val navController: NavHostController,
    private val viewModel: AppViewModel,
    private val appData: State<AppData>
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // The State is read during composition, so the screen receives each new AppData after the
        // State changes.
        DuasScreen(
            navController = navController,
            appData = appData.value,
            viewModel = viewModel,
        )
    }
}
