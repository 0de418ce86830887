/*
 * Runs ExampleActivity as a JUnit test under Robolectric. The response path comes from a system
 * property and reaches the activity as an intent extra. The test advances real time and the main
 * looper so the layout can settle, walks the Compose semantics tree to print texts, then draws the
 * window's decor view into a PNG. The empty compose rule launches nothing itself; it attaches to
 * the activity that ActivityScenario starts, and the scenario is closed by use when the test ends.
 */
package com.raltetia.example

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the example under Robolectric, prints the texts on screen and saves target/example.png.
 * Run it with: mvn -q test -Dtest=ExampleRunner [-Dexample.response=FILE]
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp-mdpi")
class ExampleRunner {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun run() {
        val response = System.getProperty("example.response") ?: ExampleActivity.DEFAULT_RESPONSE
        val intent = Intent(ApplicationProvider.getApplicationContext(), ExampleActivity::class.java)
            .putExtra(ExampleActivity.EXTRA_RESPONSE, response)
        ActivityScenario.launch<ExampleActivity>(intent).use { scenario ->
            // Lets the response map, the images load and the platform events flush.
            repeat(20) {
                // Twenty rounds of 100 ms real sleep plus 200 ms of idled looper time give about 2
                // s of wall time and 4 s of looper time.
                Thread.sleep(100)
                composeRule.waitForIdle()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            }
            println("Texts on screen:")
            // onRoot fails when no composition root exists; that case prints a note instead of
            // failing the test.
            runCatching { composeRule.onRoot(useUnmergedTree = true).fetchSemanticsNode() }
                .onSuccess { printTexts(it) }
                .onFailure { println("  (nothing shown)") }
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // At mdpi one dp is one pixel, so the 411 by 1600 dp screen gives a bitmap of up
                // to 411 by 1600 pixels; NATIVE graphics mode makes draw render real pixels.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                File("target").mkdirs()
                File("target/example.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Saved target/example.png")
            }
        }
    }

    private fun printTexts(node: SemanticsNode) {
        // Depth first over the unmerged tree, so each text node prints on its own line in tree
        // order.
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  $it") }
        node.children.forEach { printTexts(it) }
    }
}
