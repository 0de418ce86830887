/*
 * Draws an icon model as one Compose Text whose glyphs come from the "rokt-icons" font family, and
 * draws nothing when the model's value is empty. The modifier factory builds both the text style
 * and the layout modifier, each from the same breakpoint index, pressed state, dark-mode flag and
 * offer state.
 */
package com.raltetia.roktux.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

internal class IconComponent(private val modifierFactory: ModifierFactory) :
    ComposableComponent<LayoutSchemaUiModel.IconUiModel> {
    @Composable
    override fun Render(
        model: LayoutSchemaUiModel.IconUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit
    ) {
        when {
            // An empty value matches no branch, so nothing is emitted and no space is reserved.
            model.value.isNotEmpty() -> {
                // The displayed text is taken from the factory's result rather than directly from
                // model.value.
                val textStyleUiState = modifierFactory.createTextStyle(
                    model.value,
                    model.textStyles,
                    breakpointIndex,
                    isPressed,
                    isDarkModeEnabled,
                    offerState,
                    fontFamily = "rokt-icons",
                    onEventSent = onEventSent
                )
                // Because of .then, the model's own and transition modifiers come first and the
                // caller's modifier is chained after them.
                Text(
                    text = textStyleUiState.value,
                    modifier = modifierFactory.createModifier(
                        model.ownModifiers,
                        model.conditionalTransitionModifiers,
                        breakpointIndex,
                        isPressed,
                        isDarkModeEnabled,
                        offerState
                    ).then(modifier),
                    style = textStyleUiState.textStyle
                )
            }
        }
    }
}
