/*
 * Maps a grid index to a span by passing the span scope and the item at that index to the span
 * function.
 */
package com.zalbelor.tawaf

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSpanLookup(
    private val span: (LazyGridItemSpanScope, DashboardItem) -> GridItemSpan,
    private val items: List<DashboardItem>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, items[index])
    }
}
