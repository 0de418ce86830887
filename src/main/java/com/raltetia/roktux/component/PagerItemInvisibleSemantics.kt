/*
 * Semantics lambda that hides its node from accessibility services.
 */
package com.raltetia.roktux.component

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.invisibleToUser

internal object PagerItemInvisibleSemantics : (SemanticsPropertyReceiver) -> Unit {
    /**
     * invisibleToUser is experimental Compose UI API, so this opt-in is required.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.invisibleToUser()
    }
}
