/*
 * Adapts DhikrScreen to a navigation destination body: invoking it ignores the transition scope
 * and back stack entry and passes the held controller and user preferences.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

private class DhikrContent(
    private val navController: NavHostController,
    private val userPrefs: UserPrefs,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        DhikrScreen(navController, userPrefs)
    }
}
