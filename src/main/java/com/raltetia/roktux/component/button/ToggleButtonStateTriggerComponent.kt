/*
 * Renders a shared ButtonComponent whose click reads one custom state key from the offer state and
 * sends a SetCustomState event with the flipped value. The layout view model stores that value,
 * and the next offer state carries it back here.
 */
package com.raltetia.roktux.component.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.roktux.component.ComposableComponent
import com.raltetia.roktux.component.LayoutUiModelFactory
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * A button that flips the custom state under model.customStateKey between 0 and 1; unset counts as 0.
 */
internal class ToggleButtonStateTriggerComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComposableComponent<LayoutSchemaUiModel.ToggleButtonStateTriggerUiModel> {

    @Composable
    override fun Render(
        model: LayoutSchemaUiModel.ToggleButtonStateTriggerUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        // Every value other than 0 flips to 0, so a stored 2 becomes 0 and a missing key becomes
        // 1. The read uses the offerState of this composition.
        ButtonComponent(
            model = model,
            factory = factory,
            modifierFactory = modifierFactory,
            modifier = modifier,
            offerState = offerState,
            isDarkModeEnabled = isDarkModeEnabled,
            breakpointIndex = breakpointIndex,
            onEventSent = onEventSent,
            onClicked = {
                val current = offerState.customState[model.customStateKey] ?: 0
                onEventSent(LayoutContract.LayoutEvent.SetCustomState(model.customStateKey, if (current == 0) 1 else 0))
            },
        )
    }
}
