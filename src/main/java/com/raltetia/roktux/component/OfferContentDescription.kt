/*
 * Wraps an OfferUiState as a semantics function; each invocation reads
 * getAccessibilityDescription() afresh and assigns it as contentDescription on the receiver it is
 * given.
 */
package com.raltetia.roktux.component

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Setter lambda for `contentDescription` semantics.
 */
internal class OfferContentDescription(
    private val offerState: OfferUiState,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = offerState.getAccessibilityDescription()
    }
}
