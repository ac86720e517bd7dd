package com.zalbelor.tawaf

import androidx.compose.ui.graphics.vector.ImageVector

data class DashboardItem(val title: String, val icon: ImageVector, val route: String)
