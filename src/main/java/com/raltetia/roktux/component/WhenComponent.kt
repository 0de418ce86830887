/*
 * Shows a When node's non-null children only while its predicates hold, and animates them in and
 * out with the node's own enter and exit transitions. The predicate result drives a remembered
 * visibility flag. A launched effect then turns the flag on after composition, so
 * AnimatedVisibility sees a false-to-true change and plays the enter transition.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

internal class WhenComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory
) : ComposableComponent<LayoutSchemaUiModel.WhenUiModel> {

    @Composable
    override fun Render(
        model: LayoutSchemaUiModel.WhenUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit
    ) {
        // Evaluate predicates
        val evaluationResult = evaluatePredicates(model.predicates, breakpointIndex, isDarkModeEnabled, offerState)

        // Start visible right away only when there are no transitions to animate
        val showInitialWhenConditionSatisfied =
            evaluationResult &&
                    model.transition.inTransition == EnterTransition.None &&
                    model.transition.outTransition == ExitTransition.None
        // Keying on evaluationResult rebuilds the flag whenever the result changes. A drop to
        // false resets it to false, which runs the exit transition. A rise to true with a fade-in
        // starts it at false so the effect can animate it in.
        var showWhenConditionSatisfied by remember(evaluationResult) {
            mutableStateOf(showInitialWhenConditionSatisfied)
        }

        // Flip to visible after composition so the enter transition runs
        LaunchedEffect(evaluationResult) {
            // The guard skips the write when the flag is already true, as it is when both
            // transitions are None and the flag started visible.
            if (evaluationResult && !showWhenConditionSatisfied) {
                showWhenConditionSatisfied = true
            }
        }


        // Each child gets its own AnimatedVisibility. All of them share the same flag and
        // modifier, so they appear and disappear together.
        model.children.filterNotNull().forEach { child ->

            AnimatedVisibility(
                visible = showWhenConditionSatisfied,
                modifier = modifier,
                enter = model.transition.inTransition,
                exit = model.transition.outTransition
            ) {
                modifierFactory.createContainerUiProperties(child.containerProperties, breakpointIndex, isPressed)

                // Children receive a bare Modifier, so the incoming modifier applies only to the
                // animated wrapper.
                factory.CreateComposable(
                    child,
                    Modifier,
                    isPressed,
                    offerState,
                    isDarkModeEnabled,
                    breakpointIndex,
                    onEventSent
                )
            }
        }

    }
}
