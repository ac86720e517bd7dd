/*
 * Renders FaqScreen for a navigation entry from the NavHostController and the latest AppData
 * value.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class FaqScreenDestination(
    private val navController: NavHostController,
    private val appData: State<AppData>
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // The screen gets only the unwrapped value, while this State read is what triggers
        // recomposition when the value changes.
        FaqScreen(
            navController = navController,
            appData = appData.value
        )
    }
}
