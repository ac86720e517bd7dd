package com.zalbelor.tawaf

data class FaqItem(val question: String, val answer: String)
