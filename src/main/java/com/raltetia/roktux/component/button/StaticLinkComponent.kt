/*
 * Renders a static link button through ButtonComponent. A click sends UrlSelected with the link
 * and the open setting taken straight from the model; the current offer index is not included.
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
 * A button that opens model.src, in or out of the app as model.openLinks says.
 */
internal class StaticLinkComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComposableComponent<LayoutSchemaUiModel.StaticLinkUiModel> {

    /**
     * As in the other buttons, isPressed is dropped here and everything else is forwarded
     * unchanged to ButtonComponent.
     */
    @Composable
    override fun Render(
        model: LayoutSchemaUiModel.StaticLinkUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        // The URL is sent exactly as the model holds it; this component does no checking or
        // rewriting, which is left to whatever handles UrlSelected.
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
                onEventSent(LayoutContract.LayoutEvent.UrlSelected(url = model.src, open = model.openLinks))
            },
        )
    }
}
