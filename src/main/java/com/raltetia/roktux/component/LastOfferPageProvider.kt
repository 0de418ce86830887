package com.raltetia.roktux.component

import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Total pages in the pager (last index + 1).
 */
internal class LastOfferPageProvider(
    private val offerState: OfferUiState,
) : () -> Int {
    /**
     * Converts an index to a count: lastOfferIndex 4 gives 5 pages.
     */
    override fun invoke(): Int = offerState.lastOfferIndex + 1
}
