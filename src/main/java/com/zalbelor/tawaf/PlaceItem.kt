/*
 * Holds one place: its texts, image URL, city and lat/lng coordinates.
 */
package com.zalbelor.tawaf

data class PlaceItem(
    val id: Int,
    val title: String,
    val city: City,
    val description: String,
    val fullText: String,
    val imageUrl: String,
    val lat: Double,
    val lng: Double
)
