/*
 * Wraps ChecklistScreen as a navigation destination body: invoking it ignores the transition scope
 * and back stack entry and renders the checklist.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

private class ChecklistContent(
    private val navController: NavHostController,
    private val viewModel: AppViewModel,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        ChecklistScreen(navController, viewModel)
    }
}
