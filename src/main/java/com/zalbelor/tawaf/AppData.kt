package com.zalbelor.tawaf

/**
 * The app's content document, as the server sends it in JSON.
 */
data class AppData(
    val slides: List<SlideItem>,
    val videos: List<VideoItem>,
    val places: List<PlaceItem>,
    val guides: List<GuideItem>,
    val faqs: List<FaqItem>,
    val duas: List<DuaItem>
)
