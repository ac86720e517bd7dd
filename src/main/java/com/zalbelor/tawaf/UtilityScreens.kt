/*
 * Provides Compose screens for a tap counter, a notes list with its editor, a checklist, display
 * settings and a map picker for a centre point and start bearing, plus the top bar they share.
 * Screens backed by UserPrefs keep local state and write it back: the counter does so on each
 * change and on exit, while the location screen writes only when its save button is pressed.
 * Screens backed by AppViewModel collect its flows as state and send edits through its methods, so
 * what they draw comes back from the view model rather than from local copies. The notes list and
 * the editor are linked by the note_editor route, where a noteId of -1 marks a new note.
 */
package com.zalbelor.tawaf

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import java.text.SimpleDateFormat
import java.util.Locale
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.MapEventsOverlay
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

@Composable
fun DhikrScreen(navController: NavController, userPrefs: UserPrefs) {
    // The counter starts from the stored value, so it survives leaving and reopening the screen.
    // remember only keeps it across recompositions.
    var count by remember { mutableIntStateOf(userPrefs.dhikrCount) }
    val font = FontFamily(Font(R.font.iransansx, FontWeight.Normal), Font(R.font.iransansx, FontWeight.Bold))

    // The effect is keyed on count, so it is disposed and recreated on every change, and its
    // onDispose reads the current state. Each new value is therefore written to userPrefs as it
    // happens, and once more when the screen leaves composition. Tapping the reset button also
    // stores 0 this way.
    DisposableEffect(count) { onDispose { userPrefs.dhikrCount = count } }
    Scaffold(
        topBar = { SimpleTopBar("ذکر شمار", navController) },
        floatingActionButton = {
            FloatingActionButton(onClick = { count = 0 }, containerColor = MaterialTheme.colorScheme.secondary) {
                Icon(Icons.Default.Refresh, "Reset")
            }
        }
    ) { pad ->
        Box(
            Modifier
                .fillMaxSize()
                .padding(pad)
                .clickable {
                    // The whole padded area is the tap target, so a tap anywhere except the reset
                    // button adds one.
                    count++
                },
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    count.toString(),
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 100.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = font
                )
                Text("برای شمارش روی صفحه بزنید", color = Color.Gray)
            }
        }
    }
}

@Composable
fun NotesScreen(navController: NavController, viewModel: AppViewModel) {
    // notes is read again whenever the view model's flow emits, so saves and deletes made in the
    // editor show here on return without a manual refresh.
    val notes by viewModel.notes.collectAsState()
    val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale("fa"))

    // The add button opens the editor with noteId -1, which the editor treats as a new note.
    // Tapping a card passes that note's real id instead.
    Scaffold(
        topBar = { SimpleTopBar("یادداشت‌های سفر", navController) },
        floatingActionButton = {
            FloatingActionButton(onClick = { navController.navigate("note_editor?noteId=-1") }, containerColor = MaterialTheme.colorScheme.primary) { Icon(Icons.Default.Add, "Add") }
        }
    ) { pad ->
        LazyColumn(modifier = Modifier.padding(pad).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(notes) { note ->
                Card(modifier = Modifier.fillMaxWidth().clickable { navController.navigate("note_editor?noteId=${note.id}") }) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            Text(note.title, fontWeight = FontWeight.Bold)
                        }
                        Spacer(Modifier.height(4.dp))
                        // Content is cut to two lines as a preview. The full text is shown only in
                        // the editor.
                        Text(note.content, maxLines = 2)
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NoteEditorScreen(navController: NavController, viewModel: AppViewModel, noteId: Int) {
    var title by remember { mutableStateOf("") }
    var content by remember { mutableStateOf("") }
    // isLoaded hides the text fields until the load effect has run, so they do not first appear
    // empty and then jump to the stored text.
    var isLoaded by remember { mutableStateOf(false) }

    // Runs once for each noteId. For -1 nothing is fetched and both fields stay empty. If
    // getNoteById returns null, the fields also stay empty, but isLoaded is still set so the form
    // appears.
    LaunchedEffect(noteId) {
        if (noteId != -1) {
            viewModel.getNoteById(noteId)?.let { note ->
                title = note.title
                content = note.content
            }
        }
        isLoaded = true
    }

    // Save passes noteId unchanged, including -1 for a new note, and leaves insert versus update
    // to saveNote. Both save and delete pop back straight after calling the view model.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (noteId == -1) "یادداشت جدید" else "ویرایش یادداشت") },
                navigationIcon = { IconButton(onClick = { navController.popBackStack() }) { Icon(Icons.Default.ArrowForward, "Back") } },
                actions = {
                    IconButton(onClick = {
                        viewModel.saveNote(noteId, title, content)
                        navController.popBackStack()
                    }) { Icon(Icons.Default.Check, "Save") }
                    IconButton(onClick = {
                        viewModel.getNoteById(noteId)?.let { viewModel.deleteNote(it) }
                        navController.popBackStack()
                    }) { Icon(Icons.Default.Delete, "Delete", tint = Color(0xFFF44336)) }
                }
            )
        }
    ) { pad ->
        if (isLoaded) {
            // The content field below takes weight(1f), so it fills whatever height is left under
            // the title field and spacer.
            Column(modifier = Modifier.padding(pad).fillMaxSize().padding(16.dp), horizontalAlignment = Alignment.Start) {
                // Title
                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("عنوان یادداشت") },
                    singleLine = true
                )
                Spacer(Modifier.height(16.dp))
                // Content
                OutlinedTextField(
                    value = content,
                    onValueChange = { content = it },
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    colors = OutlinedTextFieldDefaults.colors(focusedContainerColor = Color.Transparent, unfocusedContainerColor = Color.Transparent),
                    label = { Text("متن یادداشت") })
            }
        }
    }
}

@Composable
fun ChecklistScreen(navController: NavController, viewModel: AppViewModel) {
    // list is the view model's state. Adds, toggles and deletes all go through the view model and
    // reappear here when its flow emits.
    val list by viewModel.checklist.collectAsState()
    var showDialog by remember { mutableStateOf(false) }
    var newItemText by remember { mutableStateOf("") }

    // The dialog is driven only by showDialog. Confirm adds the text only if it is not blank, but
    // always closes the dialog and clears the field, so confirming a blank entry just closes it.
    if (showDialog) {
        AlertDialog(
            onDismissRequest = { showDialog = false },
            title = { Text("افزودن مورد جدید") },
            text = { OutlinedTextField(value = newItemText, onValueChange = { newItemText = it }, label = { Text("عنوان") }) },
            confirmButton = { Button(onClick = { if (newItemText.isNotBlank()) viewModel.addChecklistItem(newItemText); showDialog = false; newItemText = "" }) { Text("افزودن") } },
            dismissButton = { TextButton(onClick = { showDialog = false }) { Text("انصراف") } }
        )
    }


    Scaffold(
        topBar = { SimpleTopBar("چک لیست سفر", navController) },
        floatingActionButton = { 
            FloatingActionButton(onClick = { showDialog = true }, containerColor = MaterialTheme.colorScheme.primary) { Icon(Icons.Default.Add, "Add") }
        }
    ) { pad ->
        LazyColumn(modifier = Modifier.padding(pad).padding(16.dp)) {
            // Keying rows by id keeps each row's identity when items above it are added or
            // removed.
            items(list, key = { it.id }) { item ->
                Card(modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp), onClick = { viewModel.toggleChecklistItem(item) }) {
                    Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        // The card and the checkbox both call toggleChecklistItem, so tapping the
                        // row or the box has the same effect. The checked state shown comes back
                        // from the list, not from local state.
                        Checkbox(checked = item.isChecked, onCheckedChange = { viewModel.toggleChecklistItem(item) })
                        Text(item.title, modifier = Modifier.weight(1f), textDecoration = if(item.isChecked) TextDecoration.LineThrough else null)
                        IconButton(onClick = { viewModel.deleteChecklistItem(item) }) { Icon(Icons.Default.Delete, "Delete", tint = Color(0xFFF44336).copy(alpha = 0.7f)) }
                    }
                }
            }
        }
    }
}
@Composable
fun AppSettingsScreen(navController: NavController, viewModel: AppViewModel) {
    // All three values come from view model flows. The controls below only send changes and redraw
    // once the flows emit the new value.
    val isDark by viewModel.isDarkTheme.collectAsState()
    val fontScale by viewModel.fontScale.collectAsState()
    val arabicScale by viewModel.arabicFontScale.collectAsState()

    Scaffold(topBar = { SimpleTopBar("تنظیمات برنامه", navController) }) { pad ->
        Column(modifier = Modifier.padding(pad).padding(16.dp), horizontalAlignment = Alignment.Start) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text("حالت شب (Dark Mode)")
                Switch(checked = isDark, onCheckedChange = { viewModel.toggleTheme(it) })
            }
            HorizontalDivider(modifier = Modifier.padding(vertical = 16.dp))
            // The scale is shown as a whole percent, truncated: for example, 0.8 displays as 80%.
            Text("سایز متن‌ها: ${(fontScale * 100).toInt()}%")
            // App text scale is limited to 0.8–1.4. Every drag step calls setAppFontScale
            // immediately, not only on release.
            Slider(value = fontScale, onValueChange = { viewModel.setAppFontScale(it) }, valueRange = 0.8f..1.4f)
            
            HorizontalDivider(modifier = Modifier.padding(vertical = 16.dp))
            Text("سایز متون عربی: ${(arabicScale * 100).toInt()}%")
            // Arabic text has a wider range, reaching 2.0, or 200%.
            Slider(value = arabicScale, onValueChange = { viewModel.setArabicScale(it) }, valueRange = 0.8f..2.0f)
        }
    }
}

@Composable
fun LocationSettingsScreen(navController: NavController, userPrefs: UserPrefs) {
    // selectedPoint and bearingVal are working copies. Nothing reaches userPrefs until the save
    // button is pressed.
    val selectedPoint = remember { mutableStateOf(GeoPoint(userPrefs.centerLat, userPrefs.centerLng)) }
    val bearingVal = remember { mutableFloatStateOf(userPrefs.startBearing) }

    // Coordinates are also kept as text, so a field can hold input that is not yet a number, such
    // as "" or "-", without losing the last valid point.
    val latText = remember { mutableStateOf(userPrefs.centerLat.toString()) }
    val lngText = remember { mutableStateOf(userPrefs.centerLng.toString()) }

    Scaffold(topBar = { SimpleTopBar("تنظیم مرکز طواف", navController) }) { pad ->
        Column(modifier = Modifier.fillMaxSize().padding(pad), horizontalAlignment = Alignment.Start) {
            // factory builds the map once and wires tap handling. update reads selectedPoint and
            // bearingVal, so it runs again whenever either changes. On each run it clears the old
            // marker and line and draws new ones. The line's end is offset by 0.0003 degrees times
            // the cosine of the bearing in latitude and times the sine in longitude. Bearing 0
            // gives latitude +0.0003 with longitude unchanged, which points north. Bearing 90
            // gives longitude +0.0003, which points east.
            AndroidView(
                factory = { ctx ->
                    MapView(ctx).apply {
                        setTileSource(TileSourceFactory.MAPNIK)
                        setMultiTouchControls(true)
                        // A close zoom level, so the marker and the short bearing line are visible
                        // at this scale.
                        controller.setZoom(19.0)
                        controller.setCenter(selectedPoint.value)
                        // The events overlay sits at index 0, beneath the marker and line. Because
                        // update removes only Marker and Polyline overlays, this one survives
                        // every redraw.
                        overlays.add(0, MapEventsOverlay(object : MapEventsReceiver {
                            // A confirmed tap moves the point and rewrites both text fields so
                            // they match the map. Returning true marks the tap as handled, and a
                            // null point is ignored.
                            override fun singleTapConfirmedHelper(p: GeoPoint?): Boolean { 
                                p?.let {
                                    selectedPoint.value = it
                                    latText.value = it.latitude.toString()
                                    lngText.value = it.longitude.toString()
                                }
                                return true 
                            }
                            // Long presses are not consumed, so they pass on to the map.
                            override fun longPressHelper(p: GeoPoint?): Boolean = false
                        }))
                    }
                },
                modifier = Modifier.weight(1f),
                update = { map ->
                    map.overlays.removeAll { it is Marker || it is Polyline }
                    
                    // Marker
                    val m = Marker(map)
                    m.position = selectedPoint.value
                    m.title = "مرکز"
                    map.overlays.add(m)
                    
                    // Visualize Line (Start Bearing Line)
                    val line = Polyline()
                    line.addPoint(selectedPoint.value)
                    // Project a point to show direction
                    val endPoint = GeoPoint(
                        selectedPoint.value.latitude + 0.0003 * Math.cos(Math.toRadians(bearingVal.floatValue.toDouble())),
                        selectedPoint.value.longitude + 0.0003 * Math.sin(Math.toRadians(bearingVal.floatValue.toDouble()))
                    )
                    line.addPoint(endPoint)
                    line.color = android.graphics.Color.GREEN
                    line.width = 10f
                    map.overlays.add(line)
                    
                    map.invalidate()
                }
            )
            // This panel holds the editable coordinates, the bearing and the buttons. The map
            // above takes the remaining height through weight(1f).
            Column(modifier = Modifier.background(MaterialTheme.colorScheme.surface).padding(16.dp), horizontalAlignment = Alignment.Start) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Only text that parses as a Double moves the point, and the other coordinate
                    // is kept. For example, "21.4" sets latitude 21.4, while "" leaves the point
                    // in place even though the field shows empty.
                    OutlinedTextField(value = latText.value, onValueChange = { 
                        latText.value = it
                        it.toDoubleOrNull()?.let { lat -> selectedPoint.value = GeoPoint(lat, selectedPoint.value.longitude) }
                    }, label = { Text("عرض جغرافیایی (Lat)") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
                    // Same rule for longitude: an unparsable entry changes only the text, not the
                    // point or the map.
                    OutlinedTextField(value = lngText.value, onValueChange = { 
                        lngText.value = it
                        it.toDoubleOrNull()?.let { lng -> selectedPoint.value = GeoPoint(selectedPoint.value.latitude, lng) }
                    }, label = { Text("طول جغرافیایی (Lng)") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
                }
                Spacer(modifier = Modifier.height(8.dp))
                // The bearing is shown truncated: 45.7 displays as 45.
                Text("زاویه خط شروع: ${bearingVal.floatValue.toInt()}")
                // The range is 0–360, so both ends of the slider draw the line pointing the same
                // way.
                Slider(value = bearingVal.floatValue, onValueChange = { bearingVal.floatValue = it }, valueRange = 0f..360f)
                
                // Reset restores the TawafUtils defaults in the working state and text fields
                // only; the stored prefs stay unchanged until Save. Save writes latitude,
                // longitude and bearing to userPrefs, then pops back.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Reset Button
                    Button(
                        onClick = {
                            selectedPoint.value = GeoPoint(TawafUtils.DEFAULT_KAABA_LAT, TawafUtils.DEFAULT_KAABA_LNG)
                            bearingVal.floatValue = TawafUtils.DEFAULT_START_BEARING
                            latText.value = selectedPoint.value.latitude.toString()
                            lngText.value = selectedPoint.value.longitude.toString()
                        }, 
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
                    ) {
                        Text("بازگشت به پیش‌فرض")
                    }

                    // Save Button
                    Button(onClick = {
                        userPrefs.centerLat = selectedPoint.value.latitude
                        userPrefs.centerLng = selectedPoint.value.longitude
                        userPrefs.startBearing = bearingVal.floatValue
                        navController.popBackStack()
                    }, modifier = Modifier.weight(1f)) { Text("ذخیره و بازگشت") }
                }
            }
        }
    }
}
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SimpleTopBar(title: String, navController: NavController) {
    // The auto-mirrored arrow flips with layout direction. The back button only pops the
    // navigation stack, so callers get no result from it.
    TopAppBar(title = { Text(title) }, navigationIcon = { IconButton(onClick = { navController.popBackStack() }) { Icon(Icons.AutoMirrored.Filled.ArrowForward, "Back") } })
}
