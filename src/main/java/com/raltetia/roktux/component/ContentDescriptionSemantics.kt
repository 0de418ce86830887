/*
 * Function object that sets a semantics node's content description to the offer state's
 * accessibility description, usable wherever a semantics lambda is expected.
 */
package com.raltetia.roktux.component

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.raltetia.roktux.viewmodel.layout.OfferUiState

internal class ContentDescriptionSemantics(
    private val offerState: OfferUiState,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = offerState.getAccessibilityDescription()
    }
}
