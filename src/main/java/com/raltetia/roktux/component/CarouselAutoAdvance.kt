/*
 * Advances a pager on a fixed delay, wrapping from the last page to the first, and reports each
 * shown page as a one-based custom state.
 */
package com.raltetia.roktux.component

import androidx.compose.foundation.pager.PagerState
import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel.DataImageCarouselUiModel
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import kotlinx.coroutines.delay

internal class CarouselAutoAdvance(
    private val onEventSent: (LayoutEvent) -> Unit, private val model: DataImageCarouselUiModel,
    private val carouselPosition: Int, private val pagerState: PagerState
) {
    suspend fun run() {
        // Report the starting carousel page
        onEventSent(LayoutEvent.SetCustomState(model.customStateKey, carouselPosition + 1))
        // Runs until the calling coroutine is cancelled, which ends it at delay.
        while (true) {
            delay(model.duration)
            // With pageCount 3, page 2 wraps to 0 and reports 1.
            val nextPage =
                if (pagerState.currentPage == pagerState.pageCount - 1) 0 else pagerState.currentPage + 1
            pagerState.scrollToPage(nextPage)
            // Report each subsequent auto-advance page
            onEventSent(LayoutEvent.SetCustomState(model.customStateKey, nextPage + 1))
        }
    }
}
