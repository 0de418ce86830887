/*
 * Substitutes the page position and page count into a text value.
 */
package com.raltetia.roktux.utils

import com.raltetia.roktux.viewmodel.layout.OfferUiState

private const val POSITION_PLACEHOLDER = "{position}"
private const val TOTAL_PLACEHOLDER = "{total}"

/**
 * Fills the "{position}" and "{total}" placeholders with the current page and the page count,
 * where each page holds viewableItems offers. A null value stays null.
 */
internal fun getValue(value: String?, offerState: OfferUiState, viewableItems: Int): String? {
    if (value == null) return null
    // A zero or negative count is treated as one offer per page, which also keeps both divisions
    // off zero.
    val itemsPerPage = viewableItems.coerceAtLeast(1)
    // Example: currentOfferIndex 4, viewableItems 2 and lastOfferIndex 6 give position 3 and total
    // 4 (the ceiling of 7 / 2).
    val position = offerState.currentOfferIndex / itemsPerPage + 1
    val offerCount = offerState.lastOfferIndex + 1
    // Integer ceiling of offerCount / itemsPerPage
    val total = (offerCount + itemsPerPage - 1) / itemsPerPage
    return value
        .replace(POSITION_PLACEHOLDER, position.toString())
        .replace(TOTAL_PLACEHOLDER, total.toString())
}
