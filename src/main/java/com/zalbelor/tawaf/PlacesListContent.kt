package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Content for the places list route. It forwards the current app data to PlacesListScreen, and the
 * data can still be null.
 */
private class PlacesListContent(
    private val navController: NavHostController,
    private val appDataDelegate: State<AppData?>,
) :
    Function4<@kotlin.jvm.JvmSuppressWildcards AnimatedContentScope, @kotlin.jvm.JvmSuppressWildcards NavBackStackEntry, @kotlin.jvm.JvmSuppressWildcards Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(-273148853, changed, -1, "com.zalbelor.tawaf.AppNavigation.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:133)")
        }
        // The value is read on each invocation, so the list may get null before the data is
        // loaded.
        PlacesListScreen(navController, appDataDelegate.value)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
