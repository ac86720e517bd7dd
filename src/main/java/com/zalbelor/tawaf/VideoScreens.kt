package com.zalbelor.tawaf

import android.net.Uri
import android.widget.MediaController
import android.widget.VideoView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController

@Composable
fun VideosScreen(navController: NavController, appData: AppData?) {
    Scaffold(topBar = { SimpleTopBar("ویدیوها", navController) }) { pad ->
        if (appData == null) {
            LoadingText(Modifier.padding(pad))
        } else {
            LazyColumn(Modifier.padding(pad).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                itemsIndexed(appData.videos) { index, video ->
                    Card(Modifier.fillMaxWidth().clickable { navController.navigate("player/$index") }) {
                        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Filled.PlayCircle, null, tint = MaterialTheme.colorScheme.primary)
                            Text(video.title, modifier = Modifier.padding(start = 12.dp))
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun VideoPlayerScreen(navController: NavController, appData: AppData?, initialIndex: Int) {
    val video = appData?.videos?.getOrNull(initialIndex)
    Scaffold(topBar = { SimpleTopBar(video?.title ?: "ویدیوها", navController) }) { pad ->
        if (video == null) {
            Text("این ویدیو در دسترس نیست", modifier = Modifier.padding(pad).padding(16.dp))
        } else {
            // The platform's player; it starts as soon as the video is prepared.
            AndroidView(
                factory = { ctx ->
                    VideoView(ctx).apply {
                        setMediaController(MediaController(ctx).also { it.setAnchorView(this) })
                        setVideoURI(Uri.parse(video.url))
                        start()
                    }
                },
                modifier = Modifier.padding(pad).fillMaxSize()
            )
        }
    }
}
