/*
 * Renders the overlay model as a full-screen Box. The caller's modifier comes first, then
 * fillMaxSize, then the modifiers built from the model for the current breakpoint, press,
 * dark-mode and offer state. System-bar padding is added last unless the layout component reports
 * edge-to-edge display. Every non-null child goes back through the LayoutUiModelFactory with the
 * same state and event callback, so nested components render by the same path as the root.
 */
package com.raltetia.roktux.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.roktux.di.layout.LocalLayoutComponent
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * The overlay root: fills the screen, its own background acting as the scrim, with the children
 * centred on top.
 */
internal class OverlayComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComposableComponent<LayoutSchemaUiModel.OverlayUiModel> {

    @Composable
    override fun Render(
        model: LayoutSchemaUiModel.OverlayUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        // Read from the composition local, so an ancestor must provide the layout component before
        // this renders.
        val edgeToEdgeDisplay = LocalLayoutComponent.current.edgeToEdgeDisplay
        Box(
            modifier = modifier
                .fillMaxSize()
                .then(
                    modifierFactory.createModifier(
                        ownModifiers = model.ownModifiers,
                        conditionalTransitionModifiers = model.conditionalTransitionModifiers,
                        breakpointIndex = breakpointIndex,
                        isPressed = isPressed,
                        isDarkModeEnabled = isDarkModeEnabled,
                        offerState = offerState,
                    ),
                )
                // The scrim is drawn under the system bars, the content is kept off them
                .then(if (edgeToEdgeDisplay) Modifier else Modifier.systemBarsPadding()),
            contentAlignment = Alignment.Center,
        ) {
            // Children get a plain Modifier and are all centred by contentAlignment. As Box
            // children they overlap, with later ones drawn over earlier ones, and null entries are
            // skipped.
            model.children.forEach { child ->
                if (child == null) return@forEach
                // onEventSent is passed through untouched, so events from any child reach the
                // caller of this component directly.
                factory.CreateComposable(
                    model = child,
                    modifier = Modifier,
                    isPressed = isPressed,
                    offerState = offerState,
                    isDarkModeEnabled = isDarkModeEnabled,
                    breakpointIndex = breakpointIndex,
                    onEventSent = onEventSent,
                )
            }
        }
    }
}
