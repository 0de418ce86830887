package com.raltetia.roktux.component.button

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics

import com.raltetia.modelmapper.uimodel.ButtonUiModel
import com.raltetia.roktux.component.LayoutUiModelFactory
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.component.findWrappedChild
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Draws a clickable Row whose children all receive the Row's own pressed state, so children can
 * restyle while only the Row takes the input. Ripple indication is off, so any press feedback
 * comes only from the pressed-state styling.
 */
@Composable
@Suppress("LongParameterList")
fun ButtonComponent(
    model: ButtonUiModel,
    factory: LayoutUiModelFactory,
    modifierFactory: ModifierFactory,
    modifier: Modifier,
    offerState: OfferUiState,
    isDarkModeEnabled: Boolean,
    breakpointIndex: Int,
    ignoreChildrenForAccessibility: Boolean = false,
    onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    onClicked: () -> Unit,
) {
    // Create an interaction source that will be used to track the button's pressed state
    val interactionSource = remember { MutableInteractionSource() }
    // Collect the pressed state from the interaction source
    val pressedState by interactionSource.collectIsPressedAsState()
    // Create UI properties for the container (the button element itself)
    // These can change based on whether the button is pressed
    val containerUiProperties = modifierFactory.createContainerUiProperties(
        model.containerProperties,
        breakpointIndex,
        pressedState, // Pass the pressed state to adjust styling accordingly
    )
    // Create the final composed modifier for the button
    val clickableModifier = modifier
        .clickable(
            // Use the interaction source to track press interactions
            interactionSource = interactionSource,
            // No default indication (no ripple effect provided by Material)
            indication = null,
            // Button is clickable by default
            enabled = true,
            // Role is set to Button to ensure proper accessibility
            role = Role.Button,
            // Click action - passed in from parent
            onClick = { onClicked() },
        )
        .then(
            modifierFactory.createModifier(
                // Apply the button's own styling modifiers (borders, backgrounds, etc.)
                model.ownModifiers,
                model.conditionalTransitionModifiers,
                // Apply conditional modifiers based on container width
                breakpointIndex,
                // Apply pressed state
                pressedState,
                isDarkModeEnabled,
                // Apply Offer state
                offerState,
            ),
        )
    // Clickable comes before the model's modifiers, so the touch target wraps any size or padding
    // those modifiers add. Null children are skipped and render nothing.
    Row(
        modifier = clickableModifier,
        horizontalArrangement = containerUiProperties.horizontalArrangement,
        // Apply vertical alignment for children
        verticalAlignment = BiasAlignment.Vertical(containerUiProperties.alignmentBias),
    ) {
        // Render each child component
        model.children.forEach { child ->
            // Skip if child is null
            if (child == null) return@forEach
            // Weight and self-alignment are read from the unwrapped child, but the original
            // wrapper is what gets rendered. Without this, a wrapper's own properties would set
            // the child's sizing in the Row.
            val actualChild = findWrappedChild(child)
            // Start with base modifier for this child
            var rowChildModifier: Modifier = Modifier

            // Create container properties specific to this child
            val containerUiProperties = modifierFactory.createContainerUiProperties(
                actualChild.containerProperties,
                breakpointIndex,
                pressedState,
            )

            // Apply weight modifier if specified (for flexible sizing in Row/Column)
            containerUiProperties.weight?.let { weight ->
                rowChildModifier = rowChildModifier.then(Modifier.weight(weight))
            }

            // Apply child-specific alignment bias if specified
            containerUiProperties.selfAlignmentBias?.let { selfAlignmentBias ->
                rowChildModifier =
                    rowChildModifier.then(Modifier.align(BiasAlignment.Vertical(selfAlignmentBias)))
            }

            // Hide child from accessibility services if needed
            if (ignoreChildrenForAccessibility) {
                // Only the children are hidden from accessibility. The Row keeps its click action
                // and Button role, so assistive tools see one button. Each child's inner content
                // is not announced separately.
                rowChildModifier = rowChildModifier.semantics { invisibleToUser() }
            }

            // Create and render the composable for this specific child
            factory.CreateComposable(
                child,
                rowChildModifier,
                pressedState,
                offerState,
                isDarkModeEnabled,
                breakpointIndex,
                onEventSent,
            )
        }
    }
}
