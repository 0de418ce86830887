/*
 * Reports the viewable item count to the layout as an event.
 */
package com.raltetia.roktux.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.raltetia.roktux.viewmodel.layout.LayoutContract

@Composable
internal fun viewableItemsChangedEffect(
    onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    viewableItems: Int,
) {
    // Keyed on the count, so it resends only when the count changes.
    LaunchedEffect(viewableItems) {
        onEventSent(LayoutContract.LayoutEvent.ViewableItemsChanged(viewableItems))
    }
}
