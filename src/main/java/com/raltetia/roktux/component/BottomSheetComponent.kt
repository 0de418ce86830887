/*
 * Draws the bottom sheet root. A full-screen box anchors a column at the bottom centre, and the
 * column composes each child through the factory. Every child gets the same breakpoint, pressed
 * flag, dark mode, offer state and event callback. The edgeToEdgeDisplay flag from
 * LocalLayoutComponent decides whether the column pads itself above the navigation bar.
 */
package com.raltetia.roktux.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.roktux.di.layout.LocalLayoutComponent
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * The bottom sheet root: fills the screen and draws the sheet, styled by its own modifiers, at
 * the bottom.
 */
internal class BottomSheetComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComposableComponent<LayoutSchemaUiModel.BottomSheetUiModel> {

    /**
     * The caller's modifier styles the full-screen box, not the sheet; only the sheet's own
     * modifiers reach the column.
     */
    @Composable
    override fun Render(
        model: LayoutSchemaUiModel.BottomSheetUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        // Read from the composition local, so the value comes from whatever layout component
        // encloses this node.
        val edgeToEdgeDisplay = LocalLayoutComponent.current.edgeToEdgeDisplay
        // Filling the whole screen lets BottomCenter pin the sheet to the bottom edge, whatever
        // the sheet's height.
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // The own modifiers go first, so a background they set is drawn under the navigation
            // bar padding appended after them.
            Column(
                modifier = modifierFactory
                    .createModifier(
                        ownModifiers = model.ownModifiers,
                        conditionalTransitionModifiers = model.conditionalTransitionModifiers,
                        breakpointIndex = breakpointIndex,
                        isPressed = isPressed,
                        isDarkModeEnabled = isDarkModeEnabled,
                        offerState = offerState,
                    )
                    // The sheet background runs under the navigation bar, the content stays above it
                    .then(if (edgeToEdgeDisplay) Modifier else Modifier.navigationBarsPadding()),
            ) {
                // Children keep their order from top to bottom; a null entry is skipped and leaves
                // no gap.
                model.children.forEach { child ->
                    if (child == null) return@forEach
                    // Each child gets a bare Modifier, so its only placement comes from the
                    // column.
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
}
