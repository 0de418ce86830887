/*
 * Drives RoktLayout end to end on a blank activity and checks both what the user sees and what the
 * host hears. Distributions and progress controls move between offers, close and response actions
 * finish the layout, state triggers show When content, and links either start intents or become
 * events. The show helper renders a response with recorders for UX events, platform event batches
 * and view states, keeping any starting view state a test supplies. Most tests wait for a text,
 * click by text and compare the recorded UX events, which must appear exactly once. Robolectric
 * shadows report which activity a link started.
 */
package com.raltetia.roktux

import android.app.Application
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltetia.roktux.event.RoktPlatformEventsWrapper
import com.raltetia.roktux.event.RoktUxEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class RoktLayoutTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val uxEvents = mutableListOf<RoktUxEvent>()
    private val platformBatches = mutableListOf<RoktPlatformEventsWrapper>()
    private val viewStates = mutableListOf<RoktViewState>()

    private fun show(response: String, config: RoktUxConfig = RoktUxConfig()) {
        // Keeps the caller's starting viewState but replaces its callback, so every reported state
        // lands in viewStates whatever config a test passes.
        val withViewState = config.copy(
            viewStateConfig = ViewStateConfig(config.viewStateConfig?.viewState) { viewStates += it },
        )
        rule.setContent {
            RoktLayout(
                experienceResponse = response,
                location = "test",
                roktUxConfig = withViewState,
                onUxEvent = { uxEvents += it },
                onPlatformEvent = { platformBatches += it },
            )
        }
    }

    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Waits only for the first UX event. Tests that expect exactly one event call waitForIdle
     * afterwards, so a second event would still be caught.
     */
    private fun waitForEvent() = rule.waitUntil(5_000) { uxEvents.isNotEmpty() }

    private fun click(text: String) {
        rule.onNodeWithText(text).performClick()
        // Lets recomposition and click handlers finish so the next check sees their effect.
        rule.waitForIdle()
    }

    private val threeOffers = arrayOf(offer("First offer"), offer("Second offer"), offer("Third offer"))

    private fun button(type: String, label: String, extra: String = "") = node(type, text(label), extra = extra)

    private val progressControls = arrayOf(
        button("ProgressControl", "Back", """"direction":"Backward""""),
        button("ProgressControl", "Next", """"direction":"Forward""""),
    )

    @Test
    fun showsTheFirstOfferOfAOneByOneLayout() {
        show(response(oneByOne(), offer("First offer"), offer("Second offer")))
        waitForText("First offer")
        rule.onNodeWithText("Second offer").assertDoesNotExist()
    }

    @Test
    fun aResponseThatCannotBeMappedFailsOnceAndShowsNothing() {
        // Because this response cannot be mapped, exactly one LayoutFailure must be reported, and
        // even its plain Hidden text must not render.
        show(response(node("Column", node("Spinner"), text("Hidden"))))
        waitForEvent()
        rule.waitForIdle()
        assertEquals(listOf(RoktUxEvent.LayoutFailure()), uxEvents)
        rule.onNodeWithText("Hidden").assertDoesNotExist()
    }

    @Test
    fun theCloseButtonClosesTheLayoutOnce() {
        show(response(node("Overlay", node("Column", button("CloseButton", "Close"), text("Body")))))
        waitForText("Body")
        click("Close")
        waitForEvent()
        rule.waitForIdle()
        // Closing reports LayoutClosed once, with the response's plugin id, and removes the body.
        assertEquals(listOf(RoktUxEvent.LayoutClosed("plugin-1")), uxEvents)
        rule.onNodeWithText("Body").assertDoesNotExist()
    }

    @Test
    fun aBottomSheetLeavesWhenClosed() {
        show(response(node("BottomSheet", button("CloseButton", "Close"), text("Sheet"))))
        waitForText("Sheet")
        click("Close")
        waitForEvent()
        rule.waitForIdle()
        rule.onNodeWithText("Sheet").assertDoesNotExist()
    }

    @Test
    fun respondingMovesToTheNextOfferAndCompletesAfterTheLast() {
        show(response(oneByOne(), offer("First offer"), offer("Second offer")))
        waitForText("First offer")
        click("Yes First offer")
        waitForText("Second offer")
        // Responding to the last offer of a one-by-one layout completes it rather than moving on,
        // and the reported view state is marked dismissed.
        click("Yes Second offer")
        waitForEvent()
        rule.waitForIdle()
        assertEquals(listOf(RoktUxEvent.LayoutCompleted("plugin-1")), uxEvents)
        assertTrue(viewStates.last().pluginDismissed)
    }

    @Test
    fun aDismissedViewStateCompletesOnceWithNothingShown() {
        val dismissed = RoktViewState(pluginId = "plugin-1", pluginDismissed = true)
        // A view state already dismissed for this plugin id makes the layout complete at once,
        // without rendering any offer.
        show(response(oneByOne(), offer("First offer")), RoktUxConfig(viewStateConfig = ViewStateConfig(dismissed)))
        waitForEvent()
        rule.waitForIdle()
        assertEquals(listOf(RoktUxEvent.LayoutCompleted("plugin-1")), uxEvents)
        rule.onNodeWithText("First offer").assertDoesNotExist()
    }

    @Test
    fun progressControlsMoveWithinRange() {
        show(response(oneByOne(*progressControls), *threeOffers))
        waitForText("First offer")
        // Back on the first offer leaves it in place; movement stays between the first and last
        // offer.
        click("Back")
        rule.onNodeWithText("First offer").assertExists()
        click("Next")
        waitForText("Second offer")
        // The content description counts from one, so index 1 of three offers reads "Offer 2 of
        // 3".
        rule.onNode(hasContentDescription("Offer 2 of 3")).assertExists()
        click("Next")
        waitForText("Third offer")
        click("Back")
        waitForText("Second offer")
        // Moving between offers reports view states but no UX event.
        assertTrue(uxEvents.isEmpty())
    }

    @Test
    fun aGroupedDistributionShowsTwoOffersAndMovesByAGroup() {
        // viewableItems [2] shows two offers per page, so Next moves from offers one and two to
        // offer three alone.
        val grouped = node("Column", """{"type":"GroupedDistribution","viewableItems":[2]}""", *progressControls)
        show(response(grouped, *threeOffers))
        waitForText("First offer")
        rule.onNodeWithText("Second offer").assertExists()
        click("Next")
        waitForText("Third offer")
        rule.onNodeWithText("First offer").assertDoesNotExist()
    }

    @Test
    fun aCarouselDistributionScrollsToTheNextOffer() {
        show(response(node("Column", """{"type":"CarouselDistribution"}""", *progressControls), *threeOffers))
        waitForText("First offer")
        click("Next")
        // The carousel scrolls asynchronously; the view state reaching offerIndex 1 marks that the
        // move happened.
        rule.waitUntil(5_000) { viewStates.any { it.offerIndex == 1 } }
        rule.onNodeWithText("Second offer").assertExists()
    }

    @Test
    fun aToggleButtonShowsAndHidesWhenContent() {
        val whenShown = node(
            "When", text("More details"),
            extra = """"predicates":[{"type":"customState","key":"more","condition":"Is","value":1}]""",
        )
        // Each click flips the custom state "more". The When shows only while that state equals 1,
        // so two clicks show the text and then hide it.
        show(response(node("Column", button("ToggleButtonStateTrigger", "Toggle", """"customStateKey":"more""""), whenShown)))
        waitForText("Toggle")
        rule.onNodeWithText("More details").assertDoesNotExist()
        click("Toggle")
        waitForText("More details")
        click("Toggle")
        rule.onNodeWithText("More details").assertDoesNotExist()
    }

    @Test
    fun anImageCarouselAdvancesByItselfAndDrivesWhen() {
        val images = (1..3).joinToString(",") { """{"type":"Image","lightUrl":"example/images/slide-$it.png"}""" }
        // No input is sent, so the test needs the carousel's own updates to set the "slide" state
        // to 2 within the wait.
        val carousel = """{"type":"DataImageCarousel","customStateKey":"slide","duration":300,"images":[$images]}"""
        val second = node(
            "When", text("Second slide"),
            extra = """"predicates":[{"type":"customState","key":"slide","condition":"Is","value":2}]""",
        )
        show(response(node("Column", carousel, second)))
        waitForText("Second slide")
    }

    @Test
    fun pickingACatalogItemTellsTheHostWhichOne() {
        val catalog = node(
            "CatalogStackedCollection",
            button("CatalogResponseButton", "Pick mug", """"catalogItemId":"sku-mug""""),
            button("CatalogResponseButton", "Pick cap", """"catalogItemId":"sku-cap""""),
        )
        show(response(oneByOne(), node("Column", catalog)))
        waitForText("Pick cap")
        click("Pick cap")
        // The host learns both the plugin id and the catalogItemId of the button clicked.
        assertEquals(listOf(RoktUxEvent.CatalogItemSelected("plugin-1", "sku-cap")), uxEvents)
    }

    /**
     * Checks the application's started-activity queue first, then the activity's, because a link
     * may be started from either context. Each read removes the intent it returns.
     */
    private fun nextStartedUrl(): String? =
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity?.dataString
            ?: shadowOf(rule.activity).nextStartedActivity?.dataString

    @Test
    fun linksOpenInsideAndOutsideTheApp() {
        val rich = """{"type":"RichText","value":"Read <a href=\"https://example.com/in\">inside</a>","openLinks":"Internally"}"""
        val link = button("StaticLink", "Terms", """"url":"https://example.com/out","openLinks":"Externally"""")
        show(response(node("Column", rich, link)))
        waitForText("Terms")
        click("Terms")
        // An Externally link opens through a plain started intent carrying its URL.
        assertEquals("https://example.com/out", nextStartedUrl())
        rule.onNode(hasText("Read inside")).performClick()
        rule.waitForIdle()
        // An Internally link instead starts a VIEW intent for a result from the activity.
        assertEquals(Intent.ACTION_VIEW, shadowOf(rule.activity).peekNextStartedActivityForResult()?.intent?.action)
    }

    @Test
    fun aResponseUrlProgressesWhenTheUserIsBack() {
        val withUrl = node(
            "Column", text("First offer"),
            button("CreativeResponse", "Accept", """"responseOption":{"id":"a","action":"Url","url":"https://example.com/a"}"""),
        )
        show(response(oneByOne(), withUrl, offer("Second offer")))
        waitForText("Accept")
        click("Accept")
        // A Url response starts an intent for its URL before the layout moves on.
        assertEquals("https://example.com/a", nextStartedUrl())
        // Pausing and resuming the activity imitates the user returning from the opened page,
        // after which the layout must advance to the second offer.
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        waitForText("Second offer")
    }

    @Test
    fun aUrlThatNothingCanOpenIsReportedNotThrown() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves an intent, so the nothing:here link cannot start.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).checkActivities(true)
        show(response(node("Column", button("StaticLink", "Broken", """"url":"nothing:here","openLinks":"Externally""""))))
        waitForText("Broken")
        click("Broken")
        waitForEvent()
        // The failure surfaces as one LayoutFailure event instead of an exception escaping the
        // click.
        assertEquals(listOf(RoktUxEvent.LayoutFailure()), uxEvents)
    }

    @Test
    fun anInternalLinkThatNothingCanOpenIsReportedNotThrown() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).checkActivities(true)
        // The same unresolvable URL, reached through an Internally opened RichText link.
        show(response(node("Column", """{"type":"RichText","value":"Go <a href=\"nothing:here\">there</a>","openLinks":"Internally"}""")))
        waitForText("Go there")
        rule.onNode(hasText("Go there")).performClick()
        waitForEvent()
        assertEquals(listOf(RoktUxEvent.LayoutFailure()), uxEvents)
    }

    @Test
    fun withHandleUrlByAppTheHostGetsTheUrlAndNoIntentStarts() {
        show(
            response(node("Column", button("StaticLink", "Terms", """"url":"https://example.com/t""""))),
            RoktUxConfig(handleUrlByApp = true),
        )
        waitForText("Terms")
        click("Terms")
        // With handleUrlByApp, the URL arrives as the single OpenUrl event and no activity is
        // started from either context.
        assertEquals("https://example.com/t", (uxEvents.single() as RoktUxEvent.OpenUrl).url)
        assertNull(nextStartedUrl())
    }
}
