/*
 * Verifies how platform events travel from RoktLayout to the host's onPlatformEvent callback. Each
 * signal type must arrive the expected number of times, impressions must carry the offer index,
 * and every event must be tagged with the plugin id, location and start timestamp. Events must
 * still arrive after the host removes the layout. Two tests exercise the building blocks: the
 * chunked flow operator that groups items into size-limited batches, and PlatformEventCollector,
 * which forwards through a LayoutViewModel only events not already sent. Assertions run over all
 * batches flattened together, so batch boundaries matter only where a test checks them.
 */
package com.raltetia.roktux

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltetia.modelmapper.ModelMapper
import com.raltetia.roktux.event.RoktPlatformEvent
import com.raltetia.roktux.event.RoktPlatformEventsWrapper
import com.raltetia.roktux.utils.chunked
import com.raltetia.roktux.viewmodel.layout.LayoutViewModel
import com.raltetia.roktux.viewmodel.layout.PlatformEventCollector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class PlatformEventsTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun whatHappensReachesTheHostInBatchesOnceEach() {
        val batches = mutableListOf<RoktPlatformEventsWrapper>()
        rule.setContent {
            RoktLayout(
                experienceResponse = response(oneByOne(), offer("First offer"), offer("Second offer")),
                location = "checkout",
                roktUxConfig = RoktUxConfig(),
                startTimeStamp = 42L,
                onPlatformEvent = { batches += it },
            )
        }
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("First offer")).fetchSemanticsNodes().isNotEmpty() }
        // Responding to the first offer moves the one-by-one layout to the second offer, which
        // adds the second impression and the response signal.
        rule.onNodeWithText("Yes First offer").performClick()
        // Runs the main looper forward 600 ms at a time, four times, letting Compose settle after
        // each step, so delayed work that groups and sends events has time to deliver them.
        repeat(4) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            rule.waitForIdle()
        }
        val events = batches.flatMap { it.events }
        val types = events.map { it.eventType }
        listOf("SignalInitialize", "SignalLoadComplete", "SignalActivation", "SignalUserInteraction", "SignalResponse")
            .forEach { assertEquals(it, 1, types.count { type -> type == it }) }
        // One impression per offer shown: the first on load, the second after the response, in
        // that order.
        assertEquals(listOf("0", "1"), events.filter { it.eventType == "SignalImpression" }.map { it.metadata["offerIndex"] })
        // No two events across all batches are equal, so nothing is delivered twice.
        assertEquals(events.size, events.toSet().size)
        assertTrue(events.all { it.pluginId == "plugin-1" && it.location == "checkout" && it.startTimeStamp == 42L })
        // Device details travel with each batch in integrationConfig; the first batch is enough to
        // check them.
        val config = batches.first().integrationConfig
        assertEquals(rule.activity.packageName, config.appPackage)
        assertTrue(config.deviceName.isNotBlank())
    }

    @Test
    fun eventsQueuedBeforeTheHostRemovesTheLayoutStillArriveOnce() {
        val batches = mutableListOf<RoktPlatformEventsWrapper>()
        rule.setContent {
            // Held inside the composition so onUxEvent can take RoktLayout out of it.
            var shown by remember { mutableStateOf(true) }
            if (shown) {
                // Any UX event, here the close, drops the layout from the composition while its
                // events may still be pending.
                RoktLayout(
                    experienceResponse = response(node("Column", text("Body"), node("CloseButton", text("Close")))),
                    location = "checkout",
                    roktUxConfig = RoktUxConfig(),
                    onUxEvent = { shown = false },
                    onPlatformEvent = { batches += it },
                )
            }
        }
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Body")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Close").performClick()
        rule.waitForIdle()
        val events = batches.flatMap { it.events }
        listOf("SignalInitialize", "SignalLoadComplete", "SignalActivation", "SignalUserInteraction", "SignalDismissal")
            .forEach { assertEquals(it, 1, events.count { event -> event.eventType == it }) }
        // The dismissal signal records why the layout closed.
        assertEquals("CLOSE_BUTTON", events.single { it.eventType == "SignalDismissal" }.metadata["reason"])
        // The last batch, sent after the layout left the composition, still carries the host's
        // package name.
        assertEquals(rule.activity.packageName, batches.last().integrationConfig.appPackage)
    }

    @Test
    fun chunksHoldAtMostMaxSizeAndTheRestIsFlushedWhenTheFlowEnds() = runTest {
        // With a maximum size of 2, five items make two full chunks; the leftover 5 is emitted
        // when the flow completes rather than being dropped.
        assertEquals(listOf(listOf(1, 2), listOf(3, 4), listOf(5)), (1..5).asFlow().chunked(2, 1_000).toList())
    }

    @Test
    fun repeatedAndAlreadySentEventsAreDropped() = runTest {
        val sent = mutableListOf<List<RoktPlatformEvent>>()
        // Both dispatchers are Unconfined, so sending runs immediately inside emit and sent can be
        // checked without advancing time.
        val viewModel = LayoutViewModel(
            ModelMapper("{}"), "test", 0L, {}, { sent += it }, {}, 0, emptyMap(), emptyMap(), false,
            Dispatchers.Unconfined, Dispatchers.Unconfined,
        )
        // Three distinct events under plugin id "p", so they can be told apart from anything else
        // the view model sends.
        val (a, b, c) = listOf("A", "B", "C").map { RoktPlatformEvent(it, "p", "test", 0L) }
        val collector = PlatformEventCollector(viewModel)
        // Traced through: [a, a, b] sends [a, b]; [b, c] sends only [c] because b went already;
        // [a] sends nothing new.
        collector.emit(listOf(a, a, b))
        collector.emit(listOf(b, c))
        collector.emit(listOf(a))
        // The filter keeps batches made entirely of "p" events. An empty batch would pass it too,
        // so the two-item expectation also proves that no empty batch went out for the last emit.
        assertEquals(listOf(listOf(a, b), listOf(c)), sent.filter { it.all { e -> e.pluginId == "p" } })
    }
}
