package com.zalbelor.tawaf

// Data Classes for our content
data class VideoItem(val title: String, val url: String)
