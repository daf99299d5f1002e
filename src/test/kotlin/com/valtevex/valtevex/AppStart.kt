package com.valtevex.valtevex

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import com.valtevex.valtevex.testing.StandIns
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README), not a test: starts the stand-ins, launches MainActivity under
 * Robolectric, prints the visible text of the screen it shows and writes a PNG of it to
 * target/app-start.png. Surefire leaves it out of the test run; `-Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val app = createAndroidComposeRule<MainActivity>()

    @get:Rule val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() { override fun before() = StandIns.start() })
        .around(app)

    @Test fun start() {
        // Without a saved session the start flow ends at the sign-in screen.
        runCatching { app.waitUntil(30_000) { app.onAllNodes(hasText("Google", substring = true)).fetchSemanticsNodes().isNotEmpty() } }
        val texts = Regex("""Text = '\[(.*?)]'""").findAll(app.onRoot(useUnmergedTree = true).printToString())
            .map { it.groupValues[1] }.toList()
        println("== Visible text ==\n" + texts.joinToString("\n"))
        lateinit var bitmap: Bitmap
        app.runOnUiThread {
            val view = app.activity.window.decorView
            bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
        }
        val png = File("target/app-start.png").apply { parentFile?.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Screenshot: ${png.absolutePath}")
    }
}
