/*
 * Checks that settings passed through RoktUxConfig change what RoktLayout renders and reports.
 * Colour mode toggles dark-only content, host fonts reach the drawn text, a saved view state picks
 * the starting offer and receives moves, and a host-built image loader serves image requests. Each
 * test sets content on a blank ComponentActivity, waits for a text node to appear, then inspects
 * semantics or captured callbacks. The textLayout helper reads the laid-out text style back from
 * the node's semantics, so fonts can be compared directly.
 */
package com.raltetia.roktux

import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.ext.junit.runners.AndroidJUnit4
import coil.ImageLoader
import coil.intercept.Interceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ConfigTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Polls the semantics tree until at least one node carries the text; waitUntil fails the test
     * after 5,000 ms.
     */
    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun textLayout(text: String): TextLayoutResult {
        val results = mutableListOf<TextLayoutResult>()
        // GetTextLayoutResult appends the current layout to the list it is handed. The node must
        // expose that action or the !! throws, and single() then requires exactly one result.
        rule.onNodeWithText(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(results)
        return results.single()
    }

    @Test
    fun theColourModeDecidesDarkContent() {
        // Held in Compose state so that reassigning it below recomposes RoktLayout with a new
        // RoktUxConfig.
        var mode by mutableStateOf(ColorMode.DARK)
        // Shown only while the darkMode predicate is true, so its presence tracks the colour mode.
        val darkOnly = node("When", text("Dark"), extra = """"predicates":[{"type":"darkMode","condition":"IsTrue"}]""")
        rule.setContent {
            RoktLayout(response(node("Column", text("Always"), darkOnly)), "test", roktUxConfig = RoktUxConfig(colorMode = mode))
        }
        waitForText("Dark")
        // Switching to LIGHT must remove the dark-only text; waitForIdle lets the recomposition
        // finish before the check.
        mode = ColorMode.LIGHT
        rule.waitForIdle()
        rule.onNodeWithText("Dark").assertDoesNotExist()
    }

    @Test
    fun aHostFontGivenAsFontItemsDrawsTheTextThatNamesIt() {
        val config = RoktUxConfig(fonts = mapOf("brand" to listOf(ResourceFontItem(R.font.rokt_icons, FontItemWeight.Bold))))
        val branded = """{"type":"BasicText","value":"Branded","styles":[{"default":{"fontFamily":"brand"}}]}"""
        rule.setContent { RoktLayout(response(branded), "test", roktUxConfig = config) }
        waitForText("Branded")
        // assertSame demands the very FontFamily instance held in composeFontMap, not merely an
        // equal one, so the text must use the config's own mapping for "brand".
        assertSame(config.composeFontMap!!["brand"], textLayout("Branded").layoutInput.style.fontFamily)
    }

    @Test
    fun theLayoutStartsAtTheSavedOfferAndReportsMoves() {
        val states = mutableListOf<RoktViewState>()
        // Starts from offerIndex 1 and records every view state the layout reports.
        val config = RoktUxConfig(viewStateConfig = ViewStateConfig(RoktViewState(offerIndex = 1)) { states += it })
        val next = node("ProgressControl", text("Next"), extra = """"direction":"Forward"""")
        rule.setContent {
            RoktLayout(response(oneByOne(next), offer("First offer"), offer("Second offer"), offer("Third offer")), "test", roktUxConfig = config)
        }
        // With offerIndex 1 the layout opens on the second of three offers instead of the first.
        waitForText("Second offer")
        rule.onNodeWithText("Next").performClick()
        waitForText("Third offer")
        // One Forward step from index 1 gives 2, and the latest reported state must carry it.
        assertEquals(2, states.last().offerIndex)
    }

    @Test
    fun imagesLoadThroughTheHostsImageLoader() {
        val requested = mutableListOf<Any>()
        val config = RoktUxConfig(
            imageHandlingStrategy = ImageHandlingStrategy { context ->
                ImageLoader.Builder(context).components {
                    // Records the data of every request before passing it on unchanged, so the
                    // test can see which URL was asked for.
                    add(Interceptor { chain -> requested += chain.request.data; chain.proceed(chain.request) })
                }.build()
            },
            colorMode = ColorMode.DARK,
        )
        // Has both light and dark URLs; with colorMode DARK the first request must be for the dark
        // one.
        val image = """{"type":"Image","lightUrl":"light.png","darkUrl":"dark.png","alt":"Picture"}"""
        rule.setContent { RoktLayout(response(node("Column", image, text("Done"))), "test", roktUxConfig = config) }
        waitForText("Done")
        // Image loading is asynchronous, so the text appearing does not mean a request has been
        // made yet.
        rule.waitUntil(5_000) { requested.isNotEmpty() }
        assertEquals("dark.png", requested.first())
    }
}
