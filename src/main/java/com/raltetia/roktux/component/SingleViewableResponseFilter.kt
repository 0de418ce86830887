/*
 * Event wrapper that forwards every layout event unchanged, except that with exactly one viewable
 * item a ResponseOptionSelected event is sent marked as selected.
 */
package com.raltetia.roktux.component

import com.raltetia.roktux.viewmodel.layout.LayoutContract

internal class SingleViewableResponseFilter(
    private val viewableItems: Int,
    private val onEventSent: (LayoutContract.LayoutEvent) -> Unit,
) : (LayoutContract.LayoutEvent) -> Unit {
    override fun invoke(event: LayoutContract.LayoutEvent) {
        if (event is LayoutContract.LayoutEvent.ResponseOptionSelected) {
            if (viewableItems == 1) {
                // The copy keeps the event's other fields as they are.
                event.copy(isSelected = true).also(onEventSent)
            } else {
                onEventSent(event)
            }
        } else {
            onEventSent(event)
        }
    }
}
