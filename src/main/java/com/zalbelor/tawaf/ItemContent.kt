package com.zalbelor.tawaf

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// Liste öğesi: karta tıklanınca yer detayına git
@Composable
fun ItemContent(
    items: List<PlaceItem>,
    navController: NavController
): @Composable LazyItemScope.(Int) -> Unit = { idx ->
    val p = items[idx]
    val onClick = { navController.navigate("place_detail/${p.id}") }
    PlaceCard(p, onClick)
}
