/*
 * Collects batches of platform events and forwards to the view model's event queue only those it
 * has not already sent.
 */
package com.raltetia.roktux.viewmodel.layout

import com.raltetia.roktux.event.RoktPlatformEvent
import kotlinx.coroutines.flow.FlowCollector

internal class PlatformEventCollector(private val viewModel: LayoutViewModel) : FlowCollector<List<RoktPlatformEvent>> {
    override suspend fun emit(value: List<RoktPlatformEvent>) {
        // Drop duplicates and events that were already sent
        val filteredEvents = value.distinct().filterNot { viewModel.sentEvents.contains(it) }
        // Batches with nothing new are skipped; e.g. [A, A, B] with A already sent becomes [B].
        if (filteredEvents.isNotEmpty()) {
            viewModel.processEventQueue(filteredEvents)
        }
    }
}
