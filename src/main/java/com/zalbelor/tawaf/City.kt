package com.zalbelor.tawaf

enum class City { MECCA, MEDINA }
