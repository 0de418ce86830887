/*
 * Holds a fixed list of events so the view model's queue can process it later from a suspending
 * call.
 */
package com.raltetia.roktux.viewmodel.layout

import com.raltetia.roktux.event.RoktPlatformEvent

internal class ProcessEventQueueAction(
    private val viewModel: LayoutViewModel,
    private val events: List<RoktPlatformEvent>
) {
    suspend operator fun invoke() {
        viewModel.processEventQueue(events)
    }
}
