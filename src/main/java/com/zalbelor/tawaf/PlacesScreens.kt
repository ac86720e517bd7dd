package com.zalbelor.tawaf

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlacesListScreen(navController: NavController, appData: AppData?) {
    // Saved, so coming back from a place's detail keeps the chosen city.
    val selectedTab = rememberSaveable { mutableStateOf(City.MECCA) }
    Scaffold(topBar = { TopAppBar(title = { Text("اماکن زیارتی") }, navigationIcon = { BackIconContent(navController) }) }) { pad ->
        Column(Modifier.padding(pad).fillMaxSize()) {
            TabRow(selectedTabIndex = selectedTab.value.ordinal) { CityTabs(selectedTab) }
            if (appData == null) {
                LoadingText()
            } else {
                val places = appData.places.filter { it.city == selectedTab.value }
                val itemContent = ItemContent(places, navController)
                LazyColumn { items(places.size, itemContent = itemContent) }
            }
        }
    }
}

@Composable
fun PlaceCard(place: PlaceItem, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
        AsyncImage(
            model = place.imageUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().height(140.dp)
        )
        Column(Modifier.padding(12.dp)) {
            Text(place.title, fontWeight = FontWeight.Bold, fontSize = 18.sp)
            Text(place.description, maxLines = 2)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlaceDetailScreen(navController: NavController, placeId: Int, appData: AppData?) {
    val place = appData?.places?.find { it.id == placeId }
    Scaffold(topBar = { TopAppBar(title = { Text(place?.title ?: "اماکن زیارتی") }, navigationIcon = { BackIconContent(navController) }) }) { pad ->
        if (appData == null) {
            LoadingText(Modifier.padding(pad))
        } else if (place == null) {
            Text("این مکان پیدا نشد", modifier = Modifier.padding(pad).padding(16.dp))
        } else {
            Column(Modifier.padding(pad).fillMaxSize().verticalScroll(rememberScrollState())) {
                AsyncImage(
                    model = place.imageUrl,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxWidth().height(220.dp)
                )
                Text(place.title, fontWeight = FontWeight.Bold, fontSize = 22.sp, modifier = Modifier.padding(16.dp))
                Text(place.fullText, modifier = Modifier.padding(horizontal = 16.dp))
                // The map view draws outside its bounds unless clipped.
                Box(Modifier.fillMaxWidth().height(260.dp).padding(16.dp).clipToBounds()) { PlaceDetailMap(place) }
            }
        }
    }
}
