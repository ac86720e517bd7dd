package com.zalbelor.tawaf

data class DuaItem(val title: String, val arabic: String, val translation: String)
