/*
 * Lays out a group of offers in equal-width slots of a Row, starting at
 * offerState.currentOfferIndex. Each slot is drawn as a marketing node whose offer state points at
 * its own offer. A move between groups runs in a fixed order. A change of targetOfferIndex sets
 * the fade to Hide. When the fade-out ends, onAnimationOut sends SetCurrentOffer and sets
 * awaitingCurrentOffer. Once the view model reports current equal to target, the fade returns to
 * Show and slot 0 takes focus. animationState and awaitingCurrentOffer carry this sequence across
 * recompositions.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.semantics.semantics

import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.roktux.utils.AnimationState
import com.raltetia.roktux.utils.fadeInOutAnimationModifier
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Shows a group of offers side by side, starting at the current offer. A move to another group
 * fades the group out, confirms the target offer and fades the new group in.
 */
internal class GroupedDistributionComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComposableComponent<LayoutSchemaUiModel.GroupedDistributionUiModel> {

    /**
     * With entries [1, 3], breakpoint 0 gives 1 and breakpoint 4 gives 3. A negative index also
     * falls back to the last entry, and an empty list gives 1. An entry of 0 is raised to 1, so
     * the Row always has at least one slot.
     */
    @Composable
    override fun Render(
        model: LayoutSchemaUiModel.GroupedDistributionUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        // Entry i is for breakpoint i, the last entry for every larger index
        val viewableItems =
            (model.viewableItems.getOrNull(breakpointIndex) ?: model.viewableItems.lastOrNull() ?: 1)
                .coerceAtLeast(1)

        // Called with the resolved count, after the breakpoint fallback and the floor of 1.
        viewableItemsChangedEffect(onEventSent, viewableItems)

        // Starts visible. It is remembered without keys, so it survives recomposition while a move
        // is in progress.
        var animationState by remember { mutableStateOf(AnimationState.Show) }
        // Set once the fade-out has confirmed the target, until the view model has caught up
        var awaitingCurrentOffer by remember { mutableStateOf(false) }
        val focusRequester = remember { FocusRequester() }

        // A move asked for by the view model leaves current behind target; fade the group out
        LaunchedEffect(offerState.targetOfferIndex) {
            // When the target equals the current offer, as it does when nothing is moving, the
            // group stays shown.
            if (offerState.targetOfferIndex != offerState.currentOfferIndex) {
                animationState = AnimationState.Hide
            }
        }

        // Fade the new group in only once it is the current one, so the old group never flashes back
        LaunchedEffect(offerState.currentOfferIndex, offerState.targetOfferIndex, awaitingCurrentOffer) {
            // The effect reruns whenever current, target or the flag changes. It acts only after
            // onAnimationOut has set the flag, so first composition neither re-shows the group nor
            // requests focus.
            if (awaitingCurrentOffer && offerState.currentOfferIndex == offerState.targetOfferIndex) {
                awaitingCurrentOffer = false
                animationState = AnimationState.Show
                // The requester is attached only to the offer box in slot 0, so this guard skips
                // the request when that slot is an empty box.
                if (offerState.currentOfferIndex <= offerState.lastOfferIndex) {
                    // Focus moves to the first offer of the new group
                    focusRequester.requestFocus()
                }
            }
        }

        val transitionModifier = modifierFactory.createModifier(
            ownModifiers = model.ownModifiers,
            conditionalTransitionModifiers = model.conditionalTransitionModifiers,
            breakpointIndex = breakpointIndex,
            isPressed = isPressed,
            isDarkModeEnabled = isDarkModeEnabled,
            offerState = offerState,
        )
        // SetCurrentOffer is sent before the flag is set. Example: current 0, target 2, two offers
        // in view. The group fades out, offer 2 is confirmed, and once current reads 2 the group
        // with offers 2 and 3 fades in.
        val fadeModifier = fadeInOutAnimationModifier(
            transitionModifier = transitionModifier,
            animationState = animationState,
            fadeInOutEnterDuration = GROUP_FADE_DURATION_MILLIS,
            onAnimationOut = {
                onEventSent(LayoutContract.LayoutEvent.SetCurrentOffer(offerState.targetOfferIndex))
                awaitingCurrentOffer = true
            },
        )

        // A response is a selection only when one offer is in view
        val childEventSent = remember(viewableItems, onEventSent) {
            // Remembered on the count and the callback, so children keep the same callback object
            // until one of these changes.
            SingleViewableResponseFilter(viewableItems, onEventSent)
        }

        Row(
            modifier = fadeModifier
                .animateContentSize()
                .then(modifier),
        ) {
            // Example: current 4, last 5, three in view. Slots show offers 4 and 5, and slot 2
            // stays empty.
            repeat(viewableItems) { slot ->
                val offerIndex = offerState.currentOfferIndex + slot
                // Keyed by offer, so an offer's state is not handed to the next group's offer
                key(offerIndex) {
                    // Slots past the last offer stay empty and keep the other offers' width
                    if (offerIndex <= offerState.lastOfferIndex) {
                        // Each child sees its own offer as the current one, and the marketing
                        // component uses that index to pick the layout to draw.
                        val itemOfferState = offerState.copy(currentOfferIndex = offerIndex)
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .semantics(properties = OfferContentDescription(itemOfferState))
                                .run {
                                    // Only slot 0 gets the requester and is made focusable; the
                                    // other slots keep the plain modifier.
                                    if (slot == 0) focusRequester(focusRequester).focusable() else this
                                },
                        ) {
                            // A default MarketingUiModel is passed, so which offer is drawn comes
                            // from itemOfferState alone.
                            factory.CreateComposable(
                                model = LayoutSchemaUiModel.MarketingUiModel(),
                                modifier = Modifier,
                                isPressed = isPressed,
                                offerState = itemOfferState,
                                isDarkModeEnabled = isDarkModeEnabled,
                                breakpointIndex = breakpointIndex,
                                onEventSent = childEventSent,
                            )
                        }
                    } else {
                        Box(modifier = Modifier.weight(1f))
                    }
                }
            }
        }

        firstOfferLoadedEffect(onEventSent)
    }

    private companion object {
        // Each half of a group move, like one-by-one's half of its transition
        const val GROUP_FADE_DURATION_MILLIS = 300
    }
}
