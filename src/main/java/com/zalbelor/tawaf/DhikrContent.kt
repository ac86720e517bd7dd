package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Content for the dhikr route. It passes the user preferences on to DhikrScreen, and no route
 * arguments are read.
 */
private class DhikrContent(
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
            traceEventStart(-1221638582, changed, -1, "com.zalbelor.tawaf.AppNavigation.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:130)")
        }
        DhikrScreen(navController, userPrefs)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
