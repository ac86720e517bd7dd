/*
 * Renders NotesScreen for a navigation entry, passing the NavHostController and the AppViewModel
 * given to this destination at construction.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class NotesScreenDestination(
    private val navController: NavHostController,
    private val viewModel: AppViewModel
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        NotesScreen(
            navController = navController,
            viewModel = viewModel,
        )
    }
}
