/*
 * Renders LocationSettingsScreen, passing the NavHostController and the UserPrefs object this
 * destination receives at construction.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class LocationSettingsScreenDestination(
    private val navController: NavHostController,
    private val userPrefs: UserPrefs
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // userPrefs is passed on as the object itself, not read out of a Compose State, so this
        // read does not subscribe the call to changes.
        LocationSettingsScreen(
            navController = navController,
            userPrefs = userPrefs
        )
    }
}
