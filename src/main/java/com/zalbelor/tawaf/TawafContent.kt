package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Content for the tawaf route. It passes the nav controller and the user preferences straight on
 * to TawafScreen without reading any route arguments.
 */
private class TawafContent(
    private val navController: NavHostController,
    private val userPrefs: UserPrefs,
) :
    Function4<@kotlin.jvm.JvmSuppressWildcards AnimatedContentScope, @kotlin.jvm.JvmSuppressWildcards NavBackStackEntry, @kotlin.jvm.JvmSuppressWildcards Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(227859527, changed, -1, "com.zalbelor.tawaf.AppNavigation.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:127)")
        }
        TawafScreen(navController, userPrefs)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
