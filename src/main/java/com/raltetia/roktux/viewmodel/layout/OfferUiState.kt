package com.raltetia.roktux.viewmodel.layout

import androidx.compose.runtime.Immutable
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf

/**
 * currentOfferIndex is the offer shown; targetOfferIndex the one asked for, which a distribution
 * moves to before it confirms with SetCurrentOffer. breakpoints are minimum widths in dp.
 */
@Immutable
data class OfferUiState(
    val currentOfferIndex: Int = 0,
    val targetOfferIndex: Int = currentOfferIndex,
    val lastOfferIndex: Int = 0,
    val viewableItems: Int = 1,
    val customState: ImmutableMap<String, Int> = persistentMapOf(),
    val breakpoints: ImmutableList<Int> = persistentListOf(0),
) {
    /** The offer position for screen readers, 1-based. */
    fun getAccessibilityDescription(): String =
        "Offer %d of %d".format(currentOfferIndex + 1, lastOfferIndex + 1)
}
