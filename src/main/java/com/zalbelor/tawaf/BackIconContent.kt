/*
 * Draws a back-arrow button that pops the current destination off the given NavController's back
 * stack when tapped.
 */
package com.zalbelor.tawaf

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// Geri ok ikonu
@Composable
fun BackIconContent(navController: NavController) {
    IconButton(onClick = { navController.popBackStack() }) {
        // A null content description leaves the icon without an accessibility label.
        Icon(Icons.Default.ArrowBack, null)
    }
}
