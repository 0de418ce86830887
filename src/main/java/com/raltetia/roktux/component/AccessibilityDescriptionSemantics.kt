package com.raltetia.roktux.component

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Formats the accessibility read-out string with the current and last offer index and applies it
 * as a `contentDescription` on the progress indicator.
 *
 * When `accessibilityHidden` is true, the indicator is hidden from accessibility services
 * instead of applying the read-out string.
 */
internal class AccessibilityDescriptionSemantics(
    private val model: LayoutSchemaUiModel.ProgressIndicatorUiModel,
    private val component: ProgressIndicatorComponent,
    private val offerState: OfferUiState,
) : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Hiding takes precedence, so no description is set while hidden.
        if (model.accessibilityHidden) {
            receiver.invisibleToUser()
        } else {
            // The read-out text is a format string: the 1-based current offer fills the first
            // placeholder, the offer count the second, e.g. "%d of %d" with indices 1 and 4 gives "2 of 5".
            val accessibilityDescription = String.format(
                component.accessibilityReadOutText,
                offerState.currentOfferIndex + 1,
                offerState.lastOfferIndex + 1,
            )
            receiver.contentDescription = accessibilityDescription
        }
    }
}
