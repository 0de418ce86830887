/*
 * Maps each emitted Int into a LayoutVariantSwiped event with that value and hands it to
 * onEventSent, without filtering or suspending.
 */
package com.raltetia.roktux.component

import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent.LayoutVariantSwiped

import kotlinx.coroutines.flow.FlowCollector

internal class PageSwipeCollector(
    private val onEventSent: (LayoutEvent) -> Unit,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onEventSent(LayoutVariantSwiped(value))
    }
}
