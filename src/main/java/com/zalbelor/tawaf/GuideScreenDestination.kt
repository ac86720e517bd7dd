/*
 * Renders GuideScreen for a navigation entry, passing the NavHostController and the current value
 * of the AppData state.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class GuideScreenDestination(
    private val navController: NavHostController,
    private val appData: State<AppData>
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Because appData.value is read during composition, a new AppData recomposes this call
        // with that value.
        GuideScreen(
            navController = navController,
            appData = appData.value
        )
    }
}
