/*
 * Renders a creative response button through ButtonComponent. A click reports the response option
 * together with the index of the offer being shown and the model's openLinks setting, so the
 * receiver knows which offer was answered and how any links should be handled.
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
 * A button that answers the offer it is drawn in with the model's response option.
 */
internal class CreativeResponseComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComposableComponent<LayoutSchemaUiModel.CreativeResponseUiModel> {

    /**
     * isPressed is not forwarded; the remaining render state and the caller's modifier go to
     * ButtonComponent unchanged.
     */
    @Composable
    override fun Render(
        model: LayoutSchemaUiModel.CreativeResponseUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        // The event is built at click time from the captured offerState and model, so it reflects
        // the composition that drew the button.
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
                // The distribution above decides whether this response also moves to the next offer
                onEventSent(
                    LayoutContract.LayoutEvent.ResponseOptionSelected(
                        offerIndex = offerState.currentOfferIndex,
                        responseOption = model.responseOption,
                        openLinks = model.openLinks,
                    ),
                )
            },
        )
    }
}
