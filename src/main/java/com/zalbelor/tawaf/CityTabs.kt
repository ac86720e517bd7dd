/*
 * Renders two tabs bound to one shared MutableState<City>. Tapping a tab writes its city into the
 * state, and the tab whose city matches the current value shows as selected.
 */
package com.zalbelor.tawaf

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Şehir Tab seçimi
@Composable
fun CityTabs(selectedTab: MutableState<City>) {
    Tab(
        selected = selectedTab.value == City.MECCA,
        onClick = { selectedTab.value = City.MECCA },
        text = { Text("Mekke") }
    )
    Tab(
        selected = selectedTab.value == City.MEDINA,
        onClick = { selectedTab.value = City.MEDINA },
        text = { Text("Medine") }
    )
}
