/*
 * Draws a text element from a layout schema model. It resolves the model's value against the offer
 * state, gets a text style from the modifier factory, and, only for non-empty text, builds the
 * modifier chain and draws a Compose Text. A null value ends rendering with nothing drawn.
 */
package com.raltetia.roktux.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.roktux.utils.getValue
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

internal class BasicTextComponent(
    private val modifierFactory: ModifierFactory,
) : ComposableComponent<LayoutSchemaUiModel.BasicTextUiModel> {
    @Composable
    override fun Render(
        model: LayoutSchemaUiModel.BasicTextUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        // A null result returns here, before any style or modifier is built.
        val text = getValue(model.value, offerState, offerState.viewableItems) ?: return

        // This runs before the emptiness check, so it runs even for empty text; the shown string
        // is textStyleUiState.value, not text.
        val textStyleUiState = modifierFactory.createTextStyle(
            value = text,
            styles = model.textStyles,
            breakpointIndex = breakpointIndex,
            isPressed = isPressed,
            isDarkModeEnabled = isDarkModeEnabled,
            offerState = offerState,
            conditionalTransitionTextStyling = model.conditionalTransitionTextStyling,
            onEventSent = onEventSent,
        )

        if (text.isNotEmpty()) {
            // The factory's modifiers come first and the caller's modifier is appended after them
            // with then.
            val modifierFromChain = modifierFactory.createModifier(
                ownModifiers = model.ownModifiers,
                conditionalTransitionModifiers = model.conditionalTransitionModifiers,
                breakpointIndex = breakpointIndex,
                isPressed = isPressed,
                isDarkModeEnabled = isDarkModeEnabled,
                offerState = offerState,
            ).then(modifier)

            // maxLines comes from the style's lineLimit, and longer text ends in an ellipsis.
            Text(
                text = textStyleUiState.value,
                modifier = modifierFromChain,
                style = textStyleUiState.textStyle,
                maxLines = textStyleUiState.lineLimit,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
