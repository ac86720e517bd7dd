/*
 * Renders ProhibitionsScreen for a navigation entry, giving it only the NavHostController supplied
 * when this destination is constructed.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class ProhibitionsScreenDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        ProhibitionsScreen(navController = navController)
    }
}
