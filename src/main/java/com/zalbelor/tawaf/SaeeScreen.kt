/*
 * Counts a seven-lap walk between Safa and Marwa and shows where the user stands. One persisted
 * lap count drives the screen, and every other value is worked out from it. SaeeScreen loads the
 * count from shared preferences and writes it back whenever it changes. It uses the count's parity
 * to decide the current and next hill, and passes the count to SaeeVisualizer, which draws
 * progress and uses LocationMarker for each hill. The finished flag is set only when the count
 * reaches seven, and leaving or resetting is refused while one to six laps are done.
 */
package com.zalbelor.tawaf

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Mosque
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

/**
 * Holds the lap count and finished flag as Compose state. Every button here changes only these two
 * values, and the labels, cards and visualizer recompose from them.
 */
@Composable
fun SaeeScreen(navController: NavController) {
    val context = LocalContext.current
    // The preferences handle is remembered, so it is looked up once and not on every
    // recomposition.
    val sharedPref = remember { context.getSharedPreferences("tawaf_prefs", Context.MODE_PRIVATE) }
    // Completed laps from 0 to 7, restored from the previous session with 0 as the default. It
    // survives leaving the screen and restarting the process because the effect below saves every
    // change.
    var saeeCount by remember { mutableIntStateOf(sharedPref.getInt("saved_saee_count", 0)) }
    // The finished flag is not persisted. It starts false even when the saved count is 7, and the
    // effect below raises it after the first composition.
    var isFinished by remember { mutableStateOf(false) }

    // Keyed on the count, so this runs after the first composition and after every change. apply()
    // writes asynchronously. The effect only ever sets isFinished to true, so returning to the
    // unfinished state relies on the reset handlers clearing it.
    LaunchedEffect(saeeCount) {
        sharedPref.edit().putInt("saved_saee_count", saeeCount).apply()
        if (saeeCount >= 7) isFinished = true
    }

    // While one to six laps are done, system back is swallowed and only shows a warning. At 0 or 7
    // the handler is disabled and back navigates normally.
    BackHandler(enabled = saeeCount in 1..6) {
        Toast.makeText(context, "سعی ناتمام است. برای خروج دکمه بازگشت بالا را بزنید یا سعی را ریست کنید.", Toast.LENGTH_LONG).show()
    }

    // Laps are numbered from 1, so the lap in progress is one more than those completed.
    val nextShawtNumber = saeeCount + 1
    // Odd laps run Safa to Marwa and even laps run back. For example, count 0 gives lap 1 from
    // Safa to Marwa, and count 1 gives lap 2 from Marwa to Safa.
    val isGoingToMarwa = nextShawtNumber % 2 != 0
    val currentLocation = if (isGoingToMarwa) "صفا" else "مروه"
    val nextLocation = if (isGoingToMarwa) "مروه" else "صفا"

    val primaryActionColor = MaterialTheme.colorScheme.primary
    val screenBackgroundColor = MaterialTheme.colorScheme.background

    Scaffold(
        containerColor = screenBackgroundColor,
        topBar = {
            val textMainColor = MaterialTheme.colorScheme.onBackground
            Row(
                modifier = Modifier.fillMaxWidth().background(screenBackgroundColor).padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Applies the same 1..6 rule as the back handler, so navigation only pops at 0 or
                // 7 laps.
                IconButton(onClick = {
                    if (saeeCount in 1..6) Toast.makeText(context, "سعی ناتمام است.", Toast.LENGTH_SHORT).show()
                    else navController.popBackStack()
                }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = "Back", tint = textMainColor)
                }
                Text(
                    text = if (!isFinished) "سعی $nextShawtNumber ام" else "سعی کامل شد",
                    fontWeight = FontWeight.Bold,
                    fontSize = 22.sp,
                    color = textMainColor,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.weight(1f)
                )
                // Reset is also refused mid-run. It clears state only at 0, which changes nothing,
                // or at 7, where it restarts the walk.
                IconButton(onClick = {
                    if (saeeCount in 1..6) Toast.makeText(context, "سعی ناتمام است.", Toast.LENGTH_SHORT).show()
                    else {
                        // Changing the count restarts the effect, which saves 0 to preferences.
                        saeeCount = 0
                        // Must be cleared here, because the effect never sets the flag back to
                        // false.
                        isFinished = false
                    }
                }) {
                    Icon(Icons.Default.Refresh, contentDescription = "Home/Reset", tint = textMainColor)
                }
            }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding).fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Status card that shows the lap about to start, or a completion message once
            // finished.
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f))
            ) {
                val textMainColor = MaterialTheme.colorScheme.onBackground
                Column(modifier = Modifier.padding(16.dp).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = if (!isFinished) "شروع شوط $nextShawtNumber" else "مبارک بادا!",
                        color = primaryActionColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = if (!isFinished) {
                            // Builds one sentence with two styled spans: the current hill in the
                            // main text color and the destination in the primary color.
                            buildAnnotatedString {
                                append("شما در حال حاضر در کوه ")
                                withStyle(style = SpanStyle(fontWeight = FontWeight.ExtraBold, color = textMainColor)) {
                                    append(currentLocation)
                                }
                                append(" هستید. به شوط بعدی به سمت ")
                                withStyle(style = SpanStyle(color = primaryActionColor, fontWeight = FontWeight.ExtraBold)) {
                                    append("کوه $nextLocation")
                                }
                                append(" بروید.")
                            }
                        } else {
                            AnnotatedString("سعی ۷ شوطی شما با موفقیت به پایان رسید و ثواب حج برایتان محاسبه شد.")
                        },
                        color = textMainColor,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp
                    )
                }
            }

            // The visualizer gets the raw count and flag and works out its own hill highlighting
            // from them.
            SaeeVisualizer(saeeCount, isFinished)

            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // The unfinished branch holds the step buttons, and the finished branch holds only
                // the restart button.
                if (!isFinished) {
                    Text(
                        text = "هم\u200cاکنون از کوه $currentLocation به سمت کوه $nextLocation حرکت کنید.",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(bottom = 24.dp)
                    )

                    // The green reminder card appears only on laps headed to Marwa, which are laps
                    // 1, 3, 5 and 7.
                    if (isGoingToMarwa) {
                        Card(
                            modifier = Modifier.padding(bottom = 16.dp).fillMaxWidth(),
                            colors = CardDefaults.cardColors(containerColor = Color(0xFF1B5E20))
                        ) {
                            Text(
                                text = "یادآوری مهم: حتماً در داخل خط سبز رنگ قسمت مسعی بدوید. طی کردن این مسیر در کل سعی نیازی نیست.",
                                color = Color.White,
                                textAlign = TextAlign.Center,
                                modifier = Modifier.padding(16.dp),
                                fontSize = 14.sp
                            )
                        }
                    }

                    // The guard keeps the count from passing 7. Once 7 is reached, the effect sets
                    // isFinished and this button leaves the composition.
                    Button(
                        onClick = { if (saeeCount < 7) saeeCount++ },
                        modifier = Modifier.fillMaxWidth().height(64.dp),
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = primaryActionColor)
                    ) {
                        Text(
                            text = "رسیدم به کوه $nextLocation",
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onPrimary
                        )
                    }

                    Spacer(modifier = Modifier.height(12.dp))

                    // Undo is offered only above zero, so it can never push the count negative.
                    if (saeeCount > 0) {
                        // Undo is the one change that ignores the 1..6 lock. It takes effect at
                        // once and is saved by the effect.
                        TextButton(onClick = { saeeCount-- }) {
                            Text("شوط قبلی", color = Color.LightGray)
                        }
                    }
                } else {
                    // Same reset as the top bar button, but with no guard, because this branch is
                    // only reachable when finished.
                    Button(
                        onClick = { saeeCount = 0; isFinished = false },
                        modifier = Modifier.fillMaxWidth().height(56.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.secondary)
                    ) {
                        Text("مراسم سعی را دوباره از ابتدا انجام بده", fontWeight = FontWeight.Bold, color = Color.White)
                    }
                }
            }
        }
    }
}

/**
 * Draws a progress bar, a count caption and the two hills, highlighting the hill the next lap
 * starts from.
 */
@Composable
fun SaeeVisualizer(count: Int, isFinished: Boolean) {
    val activeProgressColor = MaterialTheme.colorScheme.primary
    val progressTrackColor = MaterialTheme.colorScheme.surfaceVariant

    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // Progress is completed laps out of seven. For example, 3 laps gives about 0.43 and 7
        // gives a full bar.
        LinearProgressIndicator(
            progress = { count / 7f },
            modifier = Modifier.fillMaxWidth().height(12.dp).clip(RoundedCornerShape(6.dp)),
            color = activeProgressColor,
            trackColor = progressTrackColor
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = "$count شوط کامل شد", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)

        Spacer(modifier = Modifier.height(32.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An even count means the walker is at Safa. Count 0, 2, 4 or 6 highlights Safa, and
            // 1, 3 or 5 highlights Marwa.
            val isSafa = count % 2 == 0
            // Neither hill is highlighted once finished, even though 7 is odd.
            LocationMarker("کوه صفا", isSafa && !isFinished, Color(0xFFD4AF37))

            // The weighted line fills the space between the two markers, pushing them to the row's
            // edges.
            Box(modifier = Modifier.weight(1f).height(2.dp).background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f)))
            LocationMarker("کوه مروه", (!isSafa && !isFinished), Color(0xFF2E7D32))
        }
    }
}

/**
 * A hill icon and label. When active it is enlarged, fully opaque, bold, and carries a start tag
 * underneath.
 */
@Composable
fun LocationMarker(name: String, isActive: Boolean, color: Color) {
    // The scale animates between 1.0 and 1.2 when the active state flips. It is applied in the
    // graphics layer, so it does not change the marker's layout size.
    val scale by animateFloatAsState(if (isActive) 1.2f else 1.0f, label = "scale")
    // Alpha switches instantly, without animation.
    val alpha = if (isActive) 1.0f else 0.5f
    Column(
        modifier = Modifier.graphicsLayer(scaleX = scale, scaleY = scale, alpha = alpha),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(Icons.Default.Mosque, contentDescription = null, tint = color, modifier = Modifier.size(40.dp))
        Spacer(modifier = Modifier.height(4.dp))
        Text(text = name, fontWeight = if (isActive) FontWeight.Bold else FontWeight.Normal, color = color)
        // Only the active marker shows the start tag, so at most one hill carries it at a time.
        if (isActive) {
            Text(text = "(شروع)", fontSize = 10.sp, color = MaterialTheme.colorScheme.onSurface)
        }
    }
}
