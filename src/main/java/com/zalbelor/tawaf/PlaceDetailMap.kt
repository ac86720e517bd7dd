/*
 * Shows one place on a full-size osmdroid map embedded through AndroidView, with the view centered
 * on and marked at the place's coordinates. A touch listener stops parent scroll containers from
 * taking over drag gestures on the map.
 */
package com.zalbelor.tawaf

import android.view.MotionEvent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

// PlaceDetailMap tam ekran harita
@Composable
fun PlaceDetailMap(place: PlaceItem) {
    // The factory runs only when the view is first created, so a later change of place does not
    // move the center or the marker.
    AndroidView(
        factory = { ctx ->
            MapView(ctx).apply {
                setTileSource(TileSourceFactory.MAPNIK)
                setMultiTouchControls(true)
                controller.setZoom(17.0)
                val p = GeoPoint(place.lat, place.lng)
                controller.setCenter(p)
                val m = Marker(this)
                m.position = p
                // Anchoring at bottom center puts the pin's tip on the coordinate.
                m.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                m.title = place.title
                overlays.add(m)
                // Harita sürüklenirken üst kaydırmanın dokunmayı almasını engelle
                setOnTouchListener { v, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> v.parent.requestDisallowInterceptTouchEvent(true)
                        MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                    // Returning false lets the MapView still handle the event for panning and
                    // zooming.
                    false
                }
            }
        },
        modifier = Modifier.fillMaxSize()
    )
}
