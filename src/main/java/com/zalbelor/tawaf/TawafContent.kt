/*
 * Adapts TawafScreen to a navigation destination body, passing the held controller and user
 * preferences while ignoring the transition scope and back stack entry.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

private class TawafContent(
    private val navController: NavHostController,
    private val userPrefs: UserPrefs,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        TawafScreen(navController, userPrefs)
    }
}
