package com.zalbelor.tawaf

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.location.LocationListenerCompat
import androidx.navigation.NavController
import kotlin.math.roundToInt

@Composable
fun QiblaScreen(navController: NavController, userPrefs: UserPrefs) {
    val context = LocalContext.current
    val hasPermission = rememberLocationPermission()

    var position by remember { mutableStateOf<Location?>(null) }
    var heading by remember { mutableFloatStateOf(0f) }

    if (hasPermission) {
        DisposableEffect(Unit) {
            val locationManager = context.getSystemService(LocationManager::class.java)!!
            position = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            val listener = LocationListenerCompat { position = it }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, listener, Looper.getMainLooper())
            onDispose { locationManager.removeUpdates(listener) }
        }
    }

    DisposableEffect(Unit) {
        val sensorManager = context.getSystemService(SensorManager::class.java)!!
        val listener = object : SensorEventListener {
            private val rotation = FloatArray(9)
            private val orientation = FloatArray(3)
            override fun onSensorChanged(event: SensorEvent) {
                SensorManager.getRotationMatrixFromVector(rotation, event.values)
                SensorManager.getOrientation(rotation, orientation)
                heading = Math.toDegrees(orientation[0].toDouble()).toFloat()
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
            sensorManager.registerListener(listener, it, SensorManager.SENSOR_DELAY_UI)
        }
        onDispose { sensorManager.unregisterListener(listener) }
    }

    // Worked out per fix, not per heading change, which recomposes many times a second.
    val qibla = remember(position) {
        val kaaba = Location("kaaba").apply { latitude = userPrefs.centerLat; longitude = userPrefs.centerLng }
        position?.let { (it.bearingTo(kaaba) + 360) % 360 }
    }

    Scaffold(topBar = { SimpleTopBar("قبله نما", navController) }) { pad ->
        Column(
            Modifier.fillMaxSize().padding(pad).padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (qibla == null) {
                Text("در انتظار موقعیت مکانی…")
            } else {
                // The needle points at the Kaaba relative to where the top of the phone points.
                val needle = ((qibla - heading) % 360 + 360) % 360
                Icon(
                    Icons.Filled.Navigation,
                    contentDescription = "عقربه قبله ${needle.roundToInt()}",
                    tint = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.size(200.dp).rotate(needle)
                )
                Spacer(Modifier.height(24.dp))
                Text("جهت قبله: ${qibla.roundToInt()} درجه", fontSize = 22.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
