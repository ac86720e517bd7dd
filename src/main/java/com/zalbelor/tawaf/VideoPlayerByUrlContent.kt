/*
 * Opens the video player at the video whose url matches the URL-encoded "videoUrl" argument: it
 * decodes the argument, finds the matching entry in the current app data, and starts playback
 * there.
 */
package com.zalbelor.tawaf

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

private class VideoPlayerByUrlContent(
    private val navController: NavHostController,
    private val appDataState: State<AppData?>,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        // URL Decode করো
        val rawUrl = it.arguments?.getString("videoUrl") ?: ""
        // If decoding throws, the raw string is compared as it stands.
        val videoUrl = try {
            java.net.URLDecoder.decode(rawUrl, java.nio.charset.StandardCharsets.UTF_8.toString())
        } catch (e: Exception) {
            rawUrl
        }

        // URL দিয়ে index খুঁজে বের করো
        val videoIndex = appDataState.value
            ?.videos
            ?.indexOfFirst { it.url == videoUrl }
            ?: 0

        // indexOfFirst returns -1 when no video matches, so maxOf turns that into 0, the first
        // video.
        VideoPlayerScreen(
            navController = navController,
            appData = appDataState.value,
            initialIndex = maxOf(0, videoIndex)
        )
    }
}
