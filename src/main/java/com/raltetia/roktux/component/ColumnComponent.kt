package com.raltetia.roktux.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier

import com.raltetia.modelmapper.uimodel.AlignmentUiModel
import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Draws a column model: applies container sizing, alignment and arrangement, then hands each child
 * to the factory with its weight and alignment modifiers.
 */
internal class ColumnComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComposableComponent<LayoutSchemaUiModel.ColumnUiModel> {

    @Composable
    override fun Render(
        model: LayoutSchemaUiModel.ColumnUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        // Column container properties
        val containerUiProperties = modifierFactory.createContainerUiProperties(
            containerProperties = model.containerProperties,
            breakpointIndex = breakpointIndex,
            isPressed = isPressed,
        )

        // Track if any child has stretch alignment - when true, use width(IntrinsicSize.Min)
        // to prevent excessive width growth from fillMaxWidth on children. Read from this pass's
        // children, breakpoint and pressed state, so it follows them both ways from the first frame.
        val anyStretchChild = model.children.any { child ->
            child != null && modifierFactory.createContainerUiProperties(
                containerProperties = findWrappedChild(child).containerProperties,
                breakpointIndex = breakpointIndex,
                isPressed = isPressed,
            ).selfAlignmentBias == AlignmentUiModel.Stretch.bias
        }

        // Column-level modifiers, followed by the modifier passed in by the parent
        val columnModifier = modifierFactory
            .createModifier(
                ownModifiers = model.ownModifiers,
                conditionalTransitionModifiers = model.conditionalTransitionModifiers,
                breakpointIndex = breakpointIndex,
                isPressed = isPressed,
                isDarkModeEnabled = isDarkModeEnabled,
                offerState = offerState,
            )
            .then(modifier)
            .then(
                // This will change the outer most modifier to width(IntrinsicSize.Min) so that the column size does not grow beyond the children size when fillMaxWidth is applied on children
                if (containerUiProperties.alignmentBias == AlignmentUiModel.Stretch.bias || anyStretchChild) {
                    // The column takes the width of its widest child's minimum intrinsic width, so
                    // fillMaxWidth children stretch to that width and not to the parent's maximum.
                    Modifier.width(IntrinsicSize.Min)
                } else {
                    Modifier
                },
            )
            .run {
                // Scrolling is chained after the sizing modifiers, so the content inside it is
                // measured with unbounded height.
                if (model.isScrollable) this.then(Modifier.verticalScroll(rememberScrollState())) else this
            }

        // Column-level alignment (horizontal alignment for children)
        // Stretch converts to Start alignment; the outermost fillMaxWidth handles stretching
        val horizontalAlignment = BiasAlignment.Horizontal(
            if (containerUiProperties.alignmentBias == AlignmentUiModel.Stretch.bias) {
                // Stretch has no horizontal bias of its own, so children are placed from the start
                // and widened by fillMaxWidth instead.
                AlignmentUiModel.Start.bias
            } else {
                containerUiProperties.alignmentBias
            },
        )
        val verticalArrangement = containerUiProperties.verticalArrangement

        Column(
            modifier = columnModifier,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
        ) {
            model.children.forEach { child ->
                if (child == null) return@forEach

                // Find the actual renderable child - a WHEN component may be wrapping it
                val nonWhenChild = findWrappedChild(child)

                var childModifier: Modifier = Modifier
                // Weight and self-alignment come from the unwrapped child, because the WHEN
                // wrapper is what gets placed in the column but carries none of these properties.
                val childContainerUiProperties = modifierFactory.createContainerUiProperties(
                    containerProperties = nonWhenChild.containerProperties,
                    breakpointIndex = breakpointIndex,
                    isPressed = isPressed,
                )
                childContainerUiProperties.weight?.let {
                    childModifier = childModifier.then(Modifier.weight(it))
                }
                childContainerUiProperties.selfAlignmentBias?.let {
                    if (it == AlignmentUiModel.Stretch.bias) {
                        childModifier = childModifier.then(Modifier.fillMaxWidth())
                    } else {
                        childModifier = childModifier.then(Modifier.align(BiasAlignment.Horizontal(it)))
                    }
                }

                // Apply fillMaxWidth if column has stretch alignment
                if (containerUiProperties.alignmentBias == AlignmentUiModel.Stretch.bias) {
                    childModifier = childModifier.then(Modifier.fillMaxWidth())
                }

                // The original child is passed, WHEN wrapper included, so its predicates still
                // decide what is shown.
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
