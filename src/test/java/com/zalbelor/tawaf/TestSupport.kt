package com.zalbelor.tawaf

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URL
import org.junit.rules.ExternalResource

/**
 * The activity rule that the helpers below extend.
 */
typealias AppRule = AndroidComposeTestRule<*, MainActivity>

val app: Application get() = ApplicationProvider.getApplicationContext()

/** The stub content document, as the app parses it. */
val stubData: AppData by lazy { Gson().fromJson(File("stubs/content.json").readText(), AppData::class.java) }

/**
 * Serves stubs/ on the port of R.string.content_url, as the README's stub server does. Before that
 * it forgets what a process keeps of its first Application (the database and the view model
 * factory), since each test here has a new application and data folder.
 */
class ContentServer : ExternalResource() {
    private var server: HttpServer? = null

    public override fun before() {
        // Both are private static fields. Nulling them makes the next use build new ones for this
        // test's application.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        server = try {
            // Binds loopback on content_url's port; a backlog of 0 uses the system default.
            HttpServer.create(InetSocketAddress("127.0.0.1", URL(app.getString(R.string.content_url)).port), 0)
        } catch (e: BindException) {
            return // the README's stub server is up and serves the same files
        }.apply {
            createContext("/") { exchange ->
                val file = File("stubs", exchange.requestURI.path)
                // A missing file answers 404 with an empty body.
                val body = if (file.isFile) file.readBytes() else ByteArray(0)
                // For HttpServer, -1 means no body; 0 would mean a chunked body.
                exchange.sendResponseHeaders(if (file.isFile) 200 else 404, if (body.isEmpty()) -1 else body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
    }

    public override fun after() {
        // stop(0) closes at once without waiting for open exchanges.
        server?.stop(0)
        server = null
    }
}

/** Scrolls the dashboard's grid to the tile with that title. */
fun AppRule.scrollToTile(title: String) =
    onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
        .performScrollToNode(hasText(title))

/** Waits out the splash, then taps the dashboard tile with that title. */
fun AppRule.openTile(title: String) {
    // The splash holds for 3000 ms of the test clock.
    mainClock.advanceTimeBy(3000)
    waitForText("شمارنده طواف")
    tapTile(title)
}

fun AppRule.tapTile(title: String) {
    scrollToTile(title)
    onNodeWithText(title).performClick()
    waitForIdle()
}

/**
 * Fetching all matching nodes returns empty instead of throwing, so this can poll for up to 5000
 * ms.
 */
fun AppRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(5000) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

/**
 * Dispatching on the UI thread sends the press through the same dispatcher as the system back, so
 * screen back handlers receive it.
 */
fun AppRule.pressBack() = runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }.also { waitForIdle() }

fun SemanticsNodeInteraction.textLayout(): TextLayoutResult {
    val results = mutableListOf<TextLayoutResult>()
    // GetTextLayoutResult fills the list. The first entry is the node's layout.
    fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!.invoke(results)
    return results.first()
}

/** Draws the activity's window into target/NAME.png (needs @GraphicsMode(NATIVE)). */
fun ComponentActivity.screenshot(name: String) {
    val view = window.decorView
    // The window must be laid out: a zero width or height makes createBitmap throw.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/**
 * Returns the AppViewModel already stored for this activity, or creates one.
 */
fun MainActivity.viewModel() = ViewModelProvider(this)[AppViewModel::class.java]
