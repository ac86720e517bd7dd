/*
 * Adapts SaeeScreen to a navigation destination body, passing only the held controller and
 * ignoring the transition scope and back stack entry.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

private class SaeeContent(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        SaeeScreen(navController)
    }
}
