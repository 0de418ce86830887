package com.raltetia.roktux.component

import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent.ResponseOptionSelected

internal suspend fun forwardViewableEvent(
    event: LayoutEvent,
    viewableItems: Int,
    onEventSent: (LayoutEvent) -> Unit,
) {
    if (event is ResponseOptionSelected) {
        // With exactly one viewable item, a selection is forced to isSelected = true; otherwise it
        // passes unchanged.
        if (viewableItems == 1) {
            onEventSent(event.copy(isSelected = true))
        } else {
            onEventSent(event)
        }
    } else {
        onEventSent(event)
    }
}
