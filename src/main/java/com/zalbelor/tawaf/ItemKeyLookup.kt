/*
 * Maps a grid index to the key of the item there.
 */
package com.zalbelor.tawaf

class ItemKeyLookup(
    private val key: (DashboardItem) -> Any?,
    private val items: List<DashboardItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
