/*
 * Draws a black settings icon button, callable only inside a RowScope, that navigates to the
 * "location_settings" route.
 */
package com.zalbelor.tawaf

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController

@Composable
internal fun RowScope.TawafSettingsButton(navController: NavController) {
    // This route must match a destination in the navigation graph, or navigate throws.
    IconButton(onClick = { navController.navigate("location_settings") }) {
        Icon(Icons.Default.Settings, contentDescription = "Settings", tint = Color.Black)
    }
}
