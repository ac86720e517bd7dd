/*
 * Renders ContactScreen for a navigation entry, passing only the NavHostController captured when
 * this destination object is built.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class ContactScreenDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        ContactScreen(navController = navController)
    }
}
