package com.zalbelor.tawaf

// --- 2. DATA CLASS ---
data class UserNote(
    val id: Int = 0,
    val title: String,
    val content: String,
    val date: Long = System.currentTimeMillis()
)
