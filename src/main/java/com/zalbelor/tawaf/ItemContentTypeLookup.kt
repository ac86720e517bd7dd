/*
 * Maps a grid index to the content type of the item there.
 */
package com.zalbelor.tawaf

class ItemContentTypeLookup(
    private val contentType: (DashboardItem) -> Any?,
    private val items: List<DashboardItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
