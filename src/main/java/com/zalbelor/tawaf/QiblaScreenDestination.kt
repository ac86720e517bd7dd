/*
 * Renders QiblaScreen for a navigation entry, passing the NavHostController and the UserPrefs
 * instance captured at construction.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class QiblaScreenDestination(
    private val navController: NavHostController,
    private val userPrefs: UserPrefs
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        QiblaScreen(
            navController = navController,
            userPrefs = userPrefs
        )
    }
}
