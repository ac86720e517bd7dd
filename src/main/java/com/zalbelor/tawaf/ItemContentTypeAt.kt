/*
 * Turns a per-item content-type function into an index-based lookup over a list of places.
 */
package com.zalbelor.tawaf

private val ItemContentTypeAt: (List<PlaceItem>, (PlaceItem) -> Any?) -> (Int) -> Any? = { items, ct -> { idx -> ct(items[idx]) } }
