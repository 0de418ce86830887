/*
 * Starts scrollToOffer in a new coroutine so callers outside a coroutine can trigger it; the
 * function returns at once.
 */
package com.raltetia.roktux.component

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launch a coroutine running [scrollToOffer].
 */
internal fun startOfferScroll(
    coroutineScope: CoroutineScope,
    offerState: OfferUiState,
    pagerState: PagerState,
    onEventSent: (LayoutEvent) -> Unit,
    focusManager: FocusManager,
    focusRequester: FocusRequester,
    canScrollState: MutableState<Boolean>,
) {
    // The Job returned by launch is dropped, so the scroll can be stopped only by cancelling
    // coroutineScope, which also cancels a scroll in progress.
    coroutineScope.launch {
        scrollToOffer(
            offerState,
            pagerState,
            onEventSent,
            focusManager,
            focusRequester,
            canScrollState,
        )
    }
}
