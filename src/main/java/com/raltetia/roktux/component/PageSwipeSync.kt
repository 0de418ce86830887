/*
 * Connects CurrentPageProvider to PageSwipeCollector.
 */
package com.raltetia.roktux.component

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow

import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent

/**
 * Forward pager-page changes to [onEventSent] as [LayoutEvent.LayoutVariantSwiped].
 */
internal suspend fun pageSwipeSync(
    pagerState: PagerState,
    onEventSent: (LayoutEvent) -> Unit,
) {
    // snapshotFlow emits the starting page, then each distinct later page; collect suspends until
    // the calling coroutine is cancelled.
    snapshotFlow(CurrentPageProvider(pagerState)).collect(PageSwipeCollector(onEventSent))
}
