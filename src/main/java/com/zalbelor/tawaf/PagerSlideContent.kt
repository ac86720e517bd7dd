/*
 * Draws one dashboard pager slide as a cropped, full-size image loaded by Coil, and tapping it
 * opens the slide's link through the UriHandler. The public extension builds a PagerSlideContent
 * and invokes it with the pager scope and page.
 */
package com.zalbelor.tawaf

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.UriHandler
import coil.compose.AsyncImage

private class PagerSlideContent(
    private val appData: AppData,
    private val uriHandler: UriHandler,
) {
    @Composable
    operator fun invoke(
        pagerScope: PagerScope,
        page: Int,
    ) {
        // The page must be a valid index into appData.slides, or this list access throws.
        val slide = appData.slides[page]

        AsyncImage(
            model = slide.image,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxSize()
                .clickable {

                    // An empty link makes the tap do nothing.
                    if (slide.link.isNotEmpty()) {
                        uriHandler.openUri(slide.link)
                    }
                }
        )
    }
}

/** The dashboard slide at page, drawn by PagerSlideContent. */
@Composable
fun PagerScope.dashboardSlide(appData: AppData, uriHandler: UriHandler, page: Int) =
    PagerSlideContent(appData, uriHandler)(this, page)
