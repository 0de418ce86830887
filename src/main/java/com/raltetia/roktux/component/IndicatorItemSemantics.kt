package com.raltetia.roktux.component

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantics applied to each individual indicator item.
 */
internal object IndicatorItemSemantics : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Sets no properties, so individual items add no semantics of their own.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // no-op for individual indicator items
    }
}
