/*
 * Draws a black back-arrow icon button that pops the top destination off the given NavController
 * when tapped.
 */
package com.zalbelor.tawaf

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController

@Composable
internal fun TawafBackButton(navController: NavController) {
    // popBackStack returns false and changes nothing when no earlier entry exists.
    IconButton(onClick = { navController.popBackStack() }) {
        Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.Black)
    }
}
