package com.zalbelor.tawaf

// Yardımcı: index->item erişimi
private val ItemKeyAt: (List<PlaceItem>, (PlaceItem) -> Any?) -> (Int) -> Any? = { items, key -> { idx -> key(items[idx]) } }
