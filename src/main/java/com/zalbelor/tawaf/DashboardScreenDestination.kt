/*
 * Renders DashboardScreen for a navigation entry, giving it the NavHostController and the current
 * AppData value.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class DashboardScreenDestination(
    private val navController: NavHostController,
    private val appData: State<AppData>
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Reading appData.value inside this composable subscribes it to the State, so the call
        // recomposes with each new AppData.
        DashboardScreen(
            navController = navController,
            appData = appData.value
        )
    }
}
