/*
 * Starts the app and routes between its screens with Jetpack Compose Navigation. MainActivity
 * reads theme and font-scale flows from an activity-scoped AppViewModel, wraps all content in a
 * MaterialTheme and an overridden LocalDensity, and hands the view model and one UserPrefs
 * instance to AppNavigation. AppNavigation collects appData once and passes that same value, which
 * may be null, to every screen that needs it, along with the NavController used for every move
 * between routes. The flow begins on a splash screen that animates, waits and then replaces itself
 * with the dashboard, whose tiles navigate by route strings that must match those registered in
 * the NavHost.
 */
package com.zalbelor.tawaf

import android.os.Bundle
import android.view.animation.OvershootInterpolator
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material.icons.filled.DirectionsWalk
import androidx.compose.material.icons.filled.DoNotDisturb
import androidx.compose.material.icons.filled.DonutLarge
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.HelpOutline
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Mosque
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material.icons.filled.TouchApp
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.Density
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import kotlinx.coroutines.delay
import org.osmdroid.config.Configuration

/**
 * All three weights load the same peyda_medium resource, so Normal, Medium and Bold text in this
 * family use the same font file, and Compose picks a declared weight instead of synthesizing one.
 */
val PeydaFont = FontFamily(
    androidx.compose.ui.text.font.Font(R.font.peyda_medium, FontWeight.Normal),
    androidx.compose.ui.text.font.Font(R.font.peyda_medium, FontWeight.Bold),
    androidx.compose.ui.text.font.Font(R.font.peyda_medium, FontWeight.Medium)
)

/**
 * Only the Normal weight is declared; text that asks for another weight in this family falls back
 * to this one file.
 */
val NabiFont = FontFamily(
    androidx.compose.ui.text.font.Font(R.font.nabi_colored, FontWeight.Normal)
)

/**
 * Hosts the whole Compose UI; every screen is a destination inside AppNavigation rather than a
 * separate activity.
 */
class MainActivity : ComponentActivity() {
    // The viewModels() delegate scopes the view model to this activity, so it survives
    // configuration changes while the activity is recreated.
    private val viewModel: AppViewModel by viewModels()

    // The osmdroid user agent is set before setContent, so it is already in place when any screen
    // composes.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // osmdroid's tile servers refuse requests without a user agent of the app's own.
        Configuration.getInstance().userAgentValue = packageName
        // One UserPrefs is built per onCreate and shared by reference with every screen that takes
        // it, so those screens read and write the same instance.
        val userPrefs = UserPrefs(this)
        setContent {
            // collectAsState turns both flows into Compose state, so a change in the view model
            // recomposes the theme and density below without restarting the activity.
            val isDark by viewModel.isDarkTheme.collectAsState()
            val fontScale by viewModel.fontScale.collectAsState()
            // Dark or light is decided only by the view model's flag, not by the system setting.
            MaterialTheme(colorScheme = if (isDark) darkColorScheme() else lightColorScheme()) {
                // The screen density is kept and only fontScale is replaced, so dp sizes stay the
                // same while every sp size is multiplied by the chosen scale; at 1.2 the 24.sp
                // splash title is drawn as tall as 28.8 dp.
                CompositionLocalProvider(LocalDensity provides Density(LocalDensity.current.density, fontScale)) {
                    AppNavigation(viewModel, userPrefs)
                }
            }
        }
    }
}

/**
 * Declares every route in one NavHost; a route string used with navigate must match one registered
 * here exactly, or navigation fails at run time.
 */
@Composable
fun AppNavigation(viewModel: AppViewModel, userPrefs: UserPrefs) {
    val navController = rememberNavController()
    // Read here once and passed down, so a new appData value recomposes the NavHost and every
    // screen that received it sees the update.
    val appData by viewModel.appData.collectAsState()

    // The first destination is always the splash, which then removes itself from the back stack.
    NavHost(navController = navController, startDestination = "splash") {
        composable("splash") { SplashScreen(navController) }

        composable("dashboard") {
            DashboardScreen(navController, appData)
        }

        composable("tawaf_counter") {
            TawafScreen(navController, userPrefs)
        }

        composable("saee_counter") {
            SaeeScreen(navController)
        }

        composable("checklist") {
            ChecklistScreen(navController, viewModel)
        }

        composable("dhikr") {
            DhikrScreen(navController, userPrefs)
        }

        composable("places_list") {
            PlacesListScreen(navController, appData)
        }

        // Path argument parsed as an Int, so "place_detail/3" opens place 3; if the argument is
        // missing, getInt falls back to 0.
        composable(
            route = "place_detail/{placeId}",
            arguments = listOf(navArgument("placeId") { type = NavType.IntType })
        ) { backStackEntry ->
            val placeId = backStackEntry.arguments?.getInt("placeId") ?: 0
            PlaceDetailScreen(navController, placeId, appData)
        }

        composable("notes") {
            NotesScreen(navController, viewModel)
        }

        // Written as a query argument, which makes noteId optional, unlike the path arguments of
        // the other routes.
        composable(
            route = "note_editor?noteId={noteId}",
            arguments = listOf(navArgument("noteId") {
                type = NavType.IntType

                // This default is what lets the editor be opened as plain "note_editor" with no
                // query. A new note therefore arrives as -1, so real note ids must never be -1.
                defaultValue = -1
            })
        ) { backStackEntry ->
            val noteId = backStackEntry.arguments?.getInt("noteId")
            // A noteId of -1 means "create a new note". Any other value is handed to the editor
            // as the id of an existing note to edit.
            NoteEditorScreen(navController, viewModel, noteId ?: -1)
        }

        composable("app_settings") {
            AppSettingsScreen(navController, viewModel)
        }

        composable("location_settings") {
            LocationSettingsScreen(navController, userPrefs)
        }

        composable("videos") {
            VideosScreen(navController, appData)
        }

        composable("guide") {
            GuideScreen(navController, appData)
        }

        composable("prohibitions") {
            ProhibitionsScreen(navController)
        }

        composable("duas") {
            DuasScreen(navController, appData, viewModel)
        }

        composable("faq") {
            FaqScreen(navController, appData)
        }

        composable("qibla") {
            QiblaScreen(navController, userPrefs)
        }

        composable("contact") {
            ContactScreen(navController)
        }

        // "player/2" opens the third video in appData.videos.
        composable(
            route = "player/{videoIndex}",
            arguments = listOf(navArgument("videoIndex") { type = NavType.IntType })
        ) { entry ->
            val index = entry.arguments?.getInt("videoIndex") ?: 0
            // An index outside the list, or appData still null, shows a message in the player.
            VideoPlayerScreen(navController, appData, index)
        }

        // The caller must URL-encode the address, because a raw slash would split the route into
        // extra segments and fail to match; URLDecoder turns %2F back into / and also turns + into
        // a space.
        composable(
            route = "player_url/{videoUrl}",
            arguments = listOf(navArgument("videoUrl") { type = NavType.StringType })
        ) { entry ->
            // دریافت URL از مسیر
            val encodedUrl = entry.arguments?.getString("videoUrl") ?: ""
            // باز کردن encoding برای تبدیل مجدد به URL کامل
            val decodedUrl = java.net.URLDecoder.decode(encodedUrl, "UTF-8")

            // indexOfFirst returns -1 when no video has this url, and maxOf lifts that to 0; a
            // null appData also yields 0. Either way the player opens at the first video.
            VideoPlayerScreen(navController, appData, maxOf(0, appData?.videos?.indexOfFirst { it.url == decodedUrl } ?: 0))
        }

        // getOrNull returns null both for an index past the end of guides and when appData is
        // still null, so GuideDetailScreen must accept a null guide.
        composable(
            route = "guide_detail/{index}",
            arguments = listOf(navArgument("index") { type = NavType.IntType })
        ) { backStackEntry ->

            val index = backStackEntry.arguments?.getInt("index") ?: 0

            // مدیریت حالت نال داده‌ها
            val guide = appData?.guides?.getOrNull(index)


           GuideDetailScreen(navController, guide)
        }
    }
}

/**
 * Shows a scaled-in logo and titles, then replaces itself with the dashboard after about 2.8
 * seconds: an 800 ms animation followed by a 2000 ms pause.
 */
@Composable
fun SplashScreen(navController: NavController) {
    // Starts at scale 0, so the icon and both texts are invisible until the animation runs.
    val scale = remember { Animatable(0f) }
    // A constant key makes the effect launch once when the splash enters composition; it is
    // cancelled if the splash leaves before finishing.
    LaunchedEffect(true) {
        // An overshoot tension of 4 pushes the scale past 1 before it settles back at exactly 1
        // when the tween ends.
        scale.animateTo(1f, tween(800, easing = { OvershootInterpolator(4f).getInterpolation(it) }))
        delay(2000)
        // popUpTo the splash with inclusive set removes the splash from the back stack, so Back on
        // the dashboard leaves the app instead of replaying the splash.
        navController.navigate("dashboard") { popUpTo("splash") { inclusive = true } }
    }
    Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(Icons.Filled.Mosque, null, modifier = Modifier.size(120.dp).scale(scale.value), tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.height(16.dp))
            Text(
                text = "دستیار جامع حج عمره",

                modifier = Modifier.scale(scale.value),

                color = MaterialTheme.colorScheme.onBackground,

                fontSize = 24.sp,

                fontWeight = FontWeight.Bold,

                fontFamily = PeydaFont
            )

            Spacer(Modifier.height(8.dp))

            Text(
                text = "همراه هوشمند زائرین", // متن زیرین

                modifier = Modifier.scale(scale.value),

                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),

                fontSize = 14.sp
            )


        }
        // Placed in the outer Box beside the Column, so it is not scaled with the logo and stays
        // 60 dp above the bottom edge.
        CircularProgressIndicator(modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 60.dp), color = MaterialTheme.colorScheme.primary)
    }
}

/**
 * Lays out an optional auto-scrolling slide pager with page dots above a fixed three-column grid
 * of feature tiles; the experimental opt-in is required by TopAppBar.
 */
@OptIn(ExperimentalMaterial3Api::class)


@Composable
fun DashboardScreen(navController: NavController, appData: AppData?) {
    val uriHandler = LocalUriHandler.current
    // The page-count lambda is read by the pager when it needs the count, so it follows the
    // current appData: 0 while appData is null, then the number of slides.
    val pagerState = rememberPagerState { appData?.slides?.size ?: 0 }



    Scaffold(
        topBar = { TopAppBar(title = { Text("تاوارِف", fontWeight = FontWeight.Bold, fontFamily = NabiFont) }) }
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
            horizontalAlignment = Alignment.Start
        ) {

            // The pager, gradient and dots are shown only when slides exist; otherwise the grid
            // starts directly under the top bar.
            if (appData != null && appData.slides.isNotEmpty()) {
                // ایجاد وضعیت اسکرول خودکار
                LaunchedEffect(pagerState) {
                    dashboardAutoScroll(pagerState)
                }

                Box(
                    modifier = Modifier
                        .height(200.dp)
                        .fillMaxWidth()
                        .padding(bottom = 8.dp)
                ) {
                    // uriHandler is passed through to dashboardSlide together with the page index,
                    // so each slide is built from appData by position.
                    HorizontalPager(
                        state = pagerState
                    ) { page ->
                        dashboardSlide(appData, uriHandler, page)
                    }


                    // گرادیانت روی اسلایدها زیر نقاط (Indicators)
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                Brush.verticalGradient(
                                    listOf(Color.Transparent, Color.Black.copy(alpha = 0.7f))
                                )
                            )
                    )

                    // Drawn after the gradient inside the same Box, so the dots sit on top of the
                    // darkened lower edge.
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(8.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top // محل قرارگیری نقاط
                    ) {

                        // One dot per slide; only the dot whose index equals
                        // pagerState.currentPage is gold, so with 4 slides on page 2 the third dot
                        // is highlighted.
                        repeat(appData.slides.size) { index ->
                            Box(
                                modifier = Modifier
                                    .padding(4.dp)
                                    .clip(CircleShape)
                                    .background(
                                        if (pagerState.currentPage == index)
                                            Color(0xFFD4AF37)
                                        else Color.Gray
                                    )
                                    .size(6.dp)
                            )
                        }
                    }
                }
            }

            // Each route must match a destination in AppNavigation. List order is grid order: with
            // 14 tiles in 3 columns the grid has five rows, the last holding the final two tiles.
            val items = listOf(
                DashboardItem("شمارنده طواف", Icons.Filled.DonutLarge, "tawaf_counter"),
                DashboardItem("شمارش سعی", Icons.Filled.DirectionsWalk, "saee_counter"),
                DashboardItem("ذکر شمار", Icons.Filled.TouchApp, "dhikr"),
                DashboardItem("ویدیوها", Icons.Filled.PlayCircle, "videos"),
                DashboardItem("اماکن زیارتی", Icons.Filled.LocationOn, "places_list"),
                DashboardItem("چک لیست", Icons.Filled.Checklist, "checklist"),
                DashboardItem("سوالات", Icons.Filled.HelpOutline, "faq"),
                DashboardItem("ادعیه", Icons.Filled.VolunteerActivism, "duas"),
                DashboardItem("قبله نما", Icons.Filled.Explore, "qibla"),
                DashboardItem("آموزش", Icons.Filled.MenuBook, "guide"),
                DashboardItem("یادداشت", Icons.Filled.EditNote, "notes"),
                DashboardItem("محرمات", Icons.Filled.DoNotDisturb, "prohibitions"),
                DashboardItem("تنظیمات برنامه", Icons.Filled.Settings, "app_settings"),
                DashboardItem("تماس با ما", Icons.Filled.SupportAgent, "contact")
            )

            // Fixed(3) keeps three columns on every screen width, so tiles grow or shrink instead
            // of adding columns.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Tiles are created by index, and dashboardGridItem receives the whole list with
                // the NavController and the index of the tile to draw.
                items(items.size) { index ->
                    dashboardGridItem(items, navController, index)
                }
            }
        }
    }
}
