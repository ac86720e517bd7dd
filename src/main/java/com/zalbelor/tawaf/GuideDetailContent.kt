/*
 * Renders the guide detail screen for the guide whose position comes from the back stack entry's
 * "index" argument, looked up in the current app data.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

private class GuideDetailContent(
    private val navController: NavHostController,
    private val appDataState: State<AppData?>,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        val guideIndex = it.arguments?.getInt("index") ?: 0
        val appData = appDataState.value
        val guide = appData?.guides?.getOrNull(guideIndex)
        // Nothing is drawn while app data is null or the index is out of range.
        if (guide != null) {
            GuideDetailScreen(navController = navController, guide = guide)
        }
    }
}
