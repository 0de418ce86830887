/*
 * Supplies an empty semantics block that leaves the receiver's semantics unchanged.
 */
package com.raltetia.roktux.component

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * No-op semantics used by [ProgressIndicatorComponent.Render].
 */
internal object RenderSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // no-op
    }
}
