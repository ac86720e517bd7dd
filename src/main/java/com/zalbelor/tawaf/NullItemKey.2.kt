package com.zalbelor.tawaf

// Varsayılan öğe anahtarı: anahtar yok
private val NullItemKey: (Nothing) -> Any? = { null }
