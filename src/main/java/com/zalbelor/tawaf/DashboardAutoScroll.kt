/*
 * Loops forever, moving a pager forward one page every four seconds until the calling coroutine is
 * cancelled.
 */
package com.zalbelor.tawaf

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.delay

@OptIn(ExperimentalFoundationApi::class)
suspend fun dashboardAutoScroll(pagerState: PagerState) {
    while (true) {

        delay(4000)

        // The modulo wraps the last page back to the first, e.g. (2 + 1) % 3 = 0.
        val nextPage =
            (pagerState.currentPage + 1) % pagerState.pageCount

        pagerState.animateScrollToPage(nextPage)
    }
}
