/*
 * Adapts forwardViewableEvent into a plain event callback whose calls return at once.
 */
package com.raltetia.roktux.component

import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Lambda that forwards each event through [forwardViewableEvent] in [coroutineScope].
 */
internal class ViewableEventForwarder(
    private val coroutineScope: CoroutineScope,
    private val viewableItems: Int,
    private val onEventSent: (LayoutEvent) -> Unit,
) : (LayoutEvent) -> Unit {
    override fun invoke(event: LayoutEvent) {
        // Each call launches its own coroutine; e.g. with viewableItems 1 a ResponseOptionSelected
        // goes out with isSelected = true.
        coroutineScope.launch {
            forwardViewableEvent(event, viewableItems, onEventSent)
        }
    }
}
