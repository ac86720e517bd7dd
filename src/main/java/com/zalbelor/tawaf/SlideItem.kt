/*
 * Pairs an image string with a link string for one slide.
 */
package com.zalbelor.tawaf

data class SlideItem(
    val image: String,
    val link: String
)
