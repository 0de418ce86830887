/*
 * Renders a row model as a Compose Row. The container properties give the horizontal arrangement
 * and the vertical alignment. For each child, the properties of the node behind any WHEN wrapper
 * give weight and self-alignment, which are turned into RowScope modifiers before the child is
 * handed back to the LayoutUiModelFactory. A Stretch alignment is not passed to Row itself; it
 * becomes fillMaxHeight on the children.
 */
package com.raltetia.roktux.component

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier

import com.raltetia.modelmapper.uimodel.AlignmentUiModel
import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Draws a row model: the Row counterpart of ColumnComponent, with horizontal arrangement and
 * vertical alignment of its children.
 */
internal class RowComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComposableComponent<LayoutSchemaUiModel.RowUiModel> {

    @Composable
    override fun Render(
        model: LayoutSchemaUiModel.RowUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        val containerUiProperties = modifierFactory.createContainerUiProperties(
            containerProperties = model.containerProperties,
            breakpointIndex = breakpointIndex,
            isPressed = isPressed,
        )
        // Stretch is detected by comparing bias values, so this relies on Stretch's bias differing
        // from the bias of every other alignment.
        val isStretch = containerUiProperties.alignmentBias == AlignmentUiModel.Stretch.bias

        val rowModifier = modifierFactory
            .createModifier(
                ownModifiers = model.ownModifiers,
                conditionalTransitionModifiers = model.conditionalTransitionModifiers,
                breakpointIndex = breakpointIndex,
                isPressed = isPressed,
                isDarkModeEnabled = isDarkModeEnabled,
                offerState = offerState,
            )
            .then(modifier)
            .run {
                // Scrolling is appended after the model's and the caller's modifiers, so their
                // size and padding apply outside the scrolled content.
                if (model.isScrollable) this.then(Modifier.horizontalScroll(rememberScrollState())) else this
            }

        // Stretch places children from the top; fillMaxHeight on each child does the stretching
        val verticalAlignment = BiasAlignment.Vertical(
            if (isStretch) AlignmentUiModel.Start.bias else containerUiProperties.alignmentBias,
        )

        Row(
            modifier = rowModifier,
            horizontalArrangement = containerUiProperties.horizontalArrangement,
            verticalAlignment = verticalAlignment,
        ) {
            model.children.forEach { child ->
                if (child == null) return@forEach

                // Weight and self-alignment come from the child a WHEN component may be wrapping
                val childContainerUiProperties = modifierFactory.createContainerUiProperties(
                    containerProperties = findWrappedChild(child).containerProperties,
                    breakpointIndex = breakpointIndex,
                    isPressed = isPressed,
                )
                var childModifier: Modifier = Modifier
                // Weight shares out the width left after the unweighted children: weights 1 and 2
                // split it one third to two thirds.
                childContainerUiProperties.weight?.let {
                    childModifier = childModifier.then(Modifier.weight(it))
                }
                childContainerUiProperties.selfAlignmentBias?.let {
                    // A child's own Stretch becomes fillMaxHeight. Any other self-alignment
                    // overrides the row's verticalAlignment for that child only.
                    childModifier = if (it == AlignmentUiModel.Stretch.bias) {
                        childModifier.then(Modifier.fillMaxHeight())
                    } else {
                        childModifier.then(Modifier.align(BiasAlignment.Vertical(it)))
                    }
                }
                // Under a row-level Stretch every child fills the height, even one with its own
                // self-alignment, so a top or bottom self-alignment then has no visible effect.
                if (isStretch) {
                    childModifier = childModifier.then(Modifier.fillMaxHeight())
                }

                // The child is passed as it is, wrapper included; findWrappedChild was used only
                // to read its properties.
                factory.CreateComposable(
                    model = child,
                    modifier = childModifier,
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
