/*
 * Checks how styles resolve by window width, interaction state, colour mode and custom state, and
 * how style changes animate. Window-width tests set Robolectric screen qualifiers against the
 * response's breakpoints at 0 and 600. One test calls ModifierFactory.createTextStyle directly to
 * see which style block and variant wins. The rest toggle custom state with a
 * ToggleButtonStateTrigger and measure text colour or bounds. Animation tests stop the Compose
 * test clock, advance it halfway through the duration and require a value between start and end,
 * then let the clock run again and compare the final value.
 */
package com.raltetia.roktux

import androidx.activity.ComponentActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.width
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltetia.modelmapper.uimodel.StateBlockUiModel
import com.raltetia.modelmapper.uimodel.TextStylingUiModel
import com.raltetia.modelmapper.uimodel.ThemeColorUiModel
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
class StylesTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The two When nodes show one text per breakpoint index: Narrow for index 0, Wide for any
     * index above 0.
     */
    private val byBreakpoint = node(
        "Column",
        node("When", text("Narrow"), extra = """"predicates":[{"type":"breakpoint","condition":"Is","value":0}]"""),
        node("When", text("Wide"), extra = """"predicates":[{"type":"breakpoint","condition":"IsAbove","value":0}]"""),
    )

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun aNarrowWindowPicksTheFirstBreakpoint() {
        // 360 dp is below the 600 breakpoint, so index 0 applies and only Narrow shows.
        rule.setContent { RoktLayout(response(byBreakpoint), "test", roktUxConfig = RoktUxConfig()) }
        waitForText("Narrow")
        rule.onNodeWithText("Wide").assertDoesNotExist()
    }

    @Test
    @Config(qualifiers = "w800dp-h640dp")
    fun aWideWindowPicksTheSecondBreakpoint() {
        // 800 dp is at least 600, so the index is above 0 and only Wide shows.
        rule.setContent { RoktLayout(response(byBreakpoint), "test", roktUxConfig = RoktUxConfig()) }
        waitForText("Wide")
        rule.onNodeWithText("Narrow").assertDoesNotExist()
    }

    @Test
    fun pressedAndDarkStylesAreChosenPerBreakpoint() {
        // Styles are indexed by breakpoint: block 0 has a red light colour, a green dark colour
        // and a blue pressed colour; block 1 is white.
        val styles = persistentListOf(
            StateBlockUiModel(
                TextStylingUiModel(textColor = ThemeColorUiModel("#FF0000", "#00FF00")),
                TextStylingUiModel(textColor = ThemeColorUiModel("#0000FF")),
            ),
            StateBlockUiModel(TextStylingUiModel(textColor = ThemeColorUiModel("#FFFFFF"))),
        )
        val colors = mutableMapOf<String, Color>()
        rule.setContent {
            val factory = ModifierFactory()
            // The fourth argument is the pressed flag and the fifth the dark flag. Breakpoint 5
            // lies past both blocks and must still resolve, to the last block's white.
            listOf(Triple("light", 0, false), Triple("pressed", 0, true), Triple("wider", 5, false)).forEach { (name, breakpoint, pressed) ->
                colors[name] = factory.createTextStyle("x", styles, breakpoint, pressed, false, OfferUiState(), onEventSent = {}).textStyle.color
            }
            // The dark flag at breakpoint 0 must pick the dark colour of block 0's default style.
            colors["dark"] = factory.createTextStyle("x", styles, 0, false, true, OfferUiState(), onEventSent = {}).textStyle.color
        }
        rule.waitForIdle()
        assertEquals(mapOf("light" to Color.Red, "dark" to Color.Green, "pressed" to Color.Blue, "wider" to Color.White), colors)
    }

    @Test
    fun aConditionalStyleFollowsTheCustomState() {
        // Red by default. Once custom state "on" equals 1, the conditional style turns the text
        // blue with a duration of 300.
        val styled = """{"type":"BasicText","value":"Styled","styles":[{"default":{"textColor":{"light":"#FF0000"}}}],
            "conditionalStyle":{"predicates":[{"type":"customState","key":"on","condition":"Is","value":1}],
            "duration":300,"style":{"textColor":{"light":"#0000FF"}}}}"""
        val toggle = node("ToggleButtonStateTrigger", text("Toggle"), extra = """"customStateKey":"on"""")
        rule.setContent { RoktLayout(response(node("Column", styled, toggle)), "test", roktUxConfig = RoktUxConfig()) }
        waitForText("Styled")
        assertEquals(Color.Red, color("Styled"))
        rule.onNodeWithText("Toggle").performClick()
        // waitForIdle lets the colour animation finish before the final colour is read.
        rule.waitForIdle()
        assertEquals(Color.Blue, color("Styled"))
    }

    @Test
    fun aPercentWidthGrowsSmoothlyWhileItAnimates() {
        val wide = """{"type":"BasicText","value":"Wide","styles":[{"default":{"width":"50%"}}],
            "conditionalStyle":{"predicates":[{"type":"customState","key":"g","condition":"Is","value":1}],
            "duration":2000,"style":{"width":"80%"}}}"""
        val toggle = node("ToggleButtonStateTrigger", text("Toggle"), extra = """"customStateKey":"g"""")
        rule.setContent { RoktLayout(response(node("Column", wide, toggle)), "test", roktUxConfig = RoktUxConfig()) }
        waitForText("Wide")
        // Bounds are in dp, so dividing by the screen width in dp gives the fraction of the window
        // the text spans.
        val window = rule.activity.resources.configuration.screenWidthDp.toFloat()
        fun width() = rule.onNodeWithText("Wide").getBoundsInRoot().width.value / window
        assertEquals(0.5f, width(), 0.01f)
        // Turning off automatic clock advance freezes the animation so it can be sampled partway
        // through.
        rule.mainClock.autoAdvance = false
        rule.onNodeWithText("Toggle").performClick()
        // This is half of the 2000 duration. A width between 0.55 and 0.75 shows growth under way
        // rather than a jump from 0.5 to 0.8.
        rule.mainClock.advanceTimeBy(1_000)
        assertTrue(width() in 0.55f..0.75f)
        rule.mainClock.autoAdvance = true
        rule.waitForIdle()
        assertEquals(0.8f, width(), 0.01f)
    }

    @Test
    fun aPaddingKeepsEachSideWhileItAnimates() {
        // Only the fourth padding value is non-zero, and the test expects the text's left edge to
        // shift by 40 while the other sides stay put.
        val padded = """{"type":"BasicText","value":"Padded","styles":[{"default":{"padding":"0"}}],
            "conditionalStyle":{"predicates":[{"type":"customState","key":"p","condition":"Is","value":1}],
            "duration":2000,"style":{"padding":"0 0 0 40"}}}"""
        val toggle = node("ToggleButtonStateTrigger", text("Toggle"), extra = """"customStateKey":"p"""")
        rule.setContent { RoktLayout(response(node("Column", padded, toggle)), "test", roktUxConfig = RoktUxConfig()) }
        waitForText("Padded")
        fun left() = rule.onNodeWithText("Padded").getBoundsInRoot().left.value
        val start = left()
        rule.mainClock.autoAdvance = false
        rule.onNodeWithText("Toggle").performClick()
        rule.mainClock.advanceTimeBy(1_000)
        // Halfway through, the left edge must have moved between 10 and 30 of its final 40.
        assertTrue(left() - start in 10f..30f)
        rule.mainClock.autoAdvance = true
        rule.waitForIdle()
        assertEquals(40f, left() - start, 0.5f)
    }

    @Test
    fun aColumnWidensAgainWhenNoChildStretchesAnyMore() {
        // Stretches A only while it is pressed.
        val stretchedWhilePressed = """{"type":"BasicText","value":"A","styles":[{"pressed":{"selfAlignment":"stretch"}}]}"""
        val column = node("Column", stretchedWhilePressed, text("Several words on one line"))
        val button = node("ToggleButtonStateTrigger", column, extra = """"customStateKey":"s"""")
        rule.setContent { RoktLayout(response(button), "test", roktUxConfig = RoktUxConfig()) }
        waitForText("Several words on one line")
        fun width() = rule.onNodeWithText("Several words on one line").getBoundsInRoot().width.value
        val wide = width()
        // Holding a finger down on A without releasing keeps the press active, so the pressed
        // style takes effect.
        rule.onNodeWithText("A").performTouchInput { down(center) }
        rule.waitForIdle()
        // While A is pressed, the long text's width must fall below half its first width.
        assertTrue(width() < wide / 2)
        // Cancelling ends the press without a click, so the toggle does not fire, and the long
        // text must return to its first width within half a dp.
        rule.onNodeWithText("A").performTouchInput { cancel() }
        rule.waitForIdle()
        assertEquals(wide, width(), 0.5f)
    }

    /**
     * Reads the colour from the style the text was actually laid out with, through the node's
     * GetTextLayoutResult semantics action.
     */
    private fun color(text: String): Color {
        val results = mutableListOf<TextLayoutResult>()
        rule.onNodeWithText(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(results)
        return results.single().layoutInput.style.color
    }
}
