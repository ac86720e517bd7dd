/*
 * Renders AppSettingsScreen for a navigation entry, handing it the NavHostController and
 * AppViewModel that this destination holds from construction, so the same instances are passed on
 * every recomposition.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class AppSettingsScreenDestination(
    private val navController: NavHostController,
    private val viewModel: AppViewModel
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        AppSettingsScreen(navController = navController, viewModel = viewModel)
    }
}
