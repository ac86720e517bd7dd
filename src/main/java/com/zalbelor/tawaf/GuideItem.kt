package com.zalbelor.tawaf

data class GuideItem(val title: String, val content: String)
