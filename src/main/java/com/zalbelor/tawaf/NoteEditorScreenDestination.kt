/*
 * Renders NoteEditorScreen for a navigation entry, reading the note id from the entry's arguments.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class NoteEditorScreenDestination(
    private val navController: NavHostController,
    private val viewModel: AppViewModel
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // If the entry has no arguments bundle, the id falls back to -1. If a bundle lacks the
        // noteId key, Bundle.getInt returns 0 instead.
        NoteEditorScreen(
            navController = navController,
            viewModel = viewModel,
            noteId = backStackEntry.arguments?.getInt("noteId") ?: -1
        )
    }
}
