/*
 * Draws a catalog collection as a column. Its own modifiers are resolved for the breakpoint,
 * pressed state, dark mode and offer state, and the caller's modifier is appended. Each non-null
 * child is composed through the factory, with the same state, in list order from top to bottom.
 */
package com.raltetia.roktux.component

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Draws the offer's catalog items one under another.
 */
internal class CatalogStackedCollectionComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComposableComponent<LayoutSchemaUiModel.CatalogStackedCollectionUiModel> {

    /**
     * Keeps no state of its own; the whole output comes from the arguments on each composition.
     */
    @Composable
    override fun Render(
        model: LayoutSchemaUiModel.CatalogStackedCollectionUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        // The own modifiers come before the caller's modifier, so the model's styling sits inside
        // whatever the caller adds.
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
                .then(modifier),
        ) {
            // A null child is skipped and leaves no gap in the column.
            model.children.forEach { child ->
                if (child == null) return@forEach
                // Each child gets a bare Modifier and the same offer state, so every item sees the
                // same current offer.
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
