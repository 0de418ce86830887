/*
 * Draws a box model. Container properties are resolved for the breakpoint and pressed state to
 * give the box's content alignment. Each child is then composed through the factory. When the
 * child, or the child a When node wraps, has a self-alignment, it is aligned on its own. Both
 * alignments are turned into one BiasAlignment that uses the same bias on both axes.
 */
package com.raltetia.roktux.component

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier

import com.raltetia.modelmapper.uimodel.AlignmentUiModel
import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Draws a box model: children are stacked and placed by the box's alignment, or their own.
 */
internal class BoxComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComposableComponent<LayoutSchemaUiModel.BoxUiModel> {

    /**
     * Re-resolves the alignment on every composition, so a breakpoint or pressed change moves the
     * children.
     */
    @Composable
    override fun Render(
        model: LayoutSchemaUiModel.BoxUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        // Only alignmentBias is used from this result; selfAlignment is read from each child
        // below.
        val containerUiProperties = modifierFactory.createContainerUiProperties(
            containerProperties = model.containerProperties,
            breakpointIndex = breakpointIndex,
            isPressed = isPressed,
        )

        // The box's own modifiers come before the caller's modifier, so caller styling wraps what
        // the model sets.
        Box(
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
            contentAlignment = containerUiProperties.alignmentBias.toBoxAlignment(),
        ) {
            // Null children are skipped. The others are stacked in list order, so later ones draw
            // on top.
            model.children.forEach { child ->
                if (child == null) return@forEach

                // Self-alignment comes from the child a WHEN component may be wrapping
                val selfAlignmentBias = modifierFactory.createContainerUiProperties(
                    containerProperties = findWrappedChild(child).containerProperties,
                    breakpointIndex = breakpointIndex,
                    isPressed = isPressed,
                ).selfAlignmentBias

                // With no self-alignment the child gets a bare Modifier and follows the box's
                // contentAlignment.
                factory.CreateComposable(
                    model = child,
                    modifier = selfAlignmentBias?.let { Modifier.align(it.toBoxAlignment()) } ?: Modifier,
                    isPressed = isPressed,
                    offerState = offerState,
                    isDarkModeEnabled = isDarkModeEnabled,
                    breakpointIndex = breakpointIndex,
                    onEventSent = onEventSent,
                )
            }
        }
    }

    // The same bias both ways; Stretch has no bias of its own and places from the top start
    private fun Float.toBoxAlignment(): BiasAlignment {
        // Stretch is given Start's bias, because a stretch has no single position to place at.
        val bias = if (this == AlignmentUiModel.Stretch.bias) AlignmentUiModel.Start.bias else this
        // One bias on both axes ties the two together: a bias of 1 places at the bottom end, and 0
        // places at the centre.
        return BiasAlignment(horizontalBias = bias, verticalBias = bias)
    }
}
