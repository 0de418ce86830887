/*
 * Scrolls the pager to the targeted offer, then reports it and moves focus.
 */
package com.raltetia.roktux.component

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent.SetCurrentOffer
import com.raltetia.roktux.viewmodel.layout.OfferUiState

import kotlinx.coroutines.delay

/**
 * Animate to [offerState]'s target page and refocus via [focusRequester]. No-op when already on target.
 */
internal suspend fun scrollToOffer(
    offerState: OfferUiState,
    pagerState: PagerState,
    onEventSent: (LayoutEvent) -> Unit,
    focusManager: FocusManager,
    focusRequester: FocusRequester,
    canScrollState: MutableState<Boolean>,
) {
    // Scrolls only if the target differs from the shown page; e.g. target 2 on page 0 animates to
    // 2 while canScrollState is false.
    if (offerState.targetOfferIndex != pagerState.currentPage) {
        canScrollState.value = false
        pagerState.animateScrollToPage(offerState.targetOfferIndex)
    } else {
        return
    }
    // Reached only once the animation has finished.
    onEventSent(SetCurrentOffer(offerState.targetOfferIndex))
    canScrollState.value = true
    focusManager.clearFocus(force = true)
    // Pauses 10 ms between clearing focus and requesting it again.
    delay(10)
    focusRequester.requestFocus()
}
