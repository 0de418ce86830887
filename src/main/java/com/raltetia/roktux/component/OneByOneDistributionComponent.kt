/*
 * Shows offers one at a time inside a nested navigation host, fading the current offer out and
 * swapping in the target offer whenever the offer state's target index changes. Render creates a
 * local nav controller, attaches it to the surrounding ViewModel store, and wraps the host in a
 * modifier chain built by ModifierFactory plus a fade animation. When the fade-out ends, its
 * callback replaces the back stack entry with the target offer's screen, reports the new current
 * offer through onEventSent and fades back in. Events from the inner marketing layout are passed
 * upward, with response selections marked as selected.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.focusable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.modelmapper.uimodel.TransitionUiModel
import com.raltetia.roktux.utils.AnimationState
import com.raltetia.roktux.utils.fadeInOutAnimationModifier
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

public class OneByOneDistributionComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComposableComponent<LayoutSchemaUiModel.OneByOneDistributionUiModel> {
    @Composable
    override fun Render(
        model: LayoutSchemaUiModel.OneByOneDistributionUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        val marketingNavController: NavHostController = rememberNavController()

        // The start destination is rebuilt only when currentOfferIndex changes, so recompositions
        // for other reasons keep the same value.
        val startDestination = remember(offerState.currentOfferIndex) {
            LayoutVariants.MarketingScreen(offerState.currentOfferIndex)
        }

        var animationState by remember { mutableStateOf(AnimationState.Show) }

        // rememberSaveable keeps this flag across saved-state restoration, unlike animationState,
        // which uses plain remember.
        var firstRender by rememberSaveable { mutableStateOf(true) }
        val focusRequester = remember { FocusRequester() }

        // Skip the fade-out on the first composition; afterwards each target change hides the current offer
        LaunchedEffect(offerState.targetOfferIndex) {
            if (!firstRender) {
                animationState = AnimationState.Hide
                // Focus moves to the host, which carries the offer-count description and is made
                // focusable further down the chain.
                focusRequester.requestFocus()
            } else {
                firstRender = false
            }
        }
        val owner = LocalViewModelStoreOwner.current
        // If no owner is provided, checkNotNull throws IllegalStateException. That exception, or
        // any exception from setViewModelStore, is reported as UiException with true, and the
        // function returns before composing the host. On that path FirstOfferLoaded is never sent.
        try {
            checkNotNull(owner) {
                "NavHost requires a ViewModelStoreOwner to be provided via LocalViewModelStoreOwner"
            }
            marketingNavController.setViewModelStore(owner.viewModelStore)
        } catch (e: Exception) {
            onEventSent(LayoutContract.LayoutEvent.UiException(e, true))
            return
        }
        val transitionModifier = modifierFactory.createModifier(
            model.ownModifiers,
            model.conditionalTransitionModifiers,
            breakpointIndex,
            isPressed,
            isDarkModeEnabled,
            offerState,
        )

        // The fade-in takes half of a FadeInOutTransition's duration, so 600 gives 300, and any
        // other transition gives 0. On fade-out the entry is popped before navigating, so the
        // stack holds the target screen in place of the old one. Show is set last to fade the new
        // offer in.
        val defaultTransitionModifier = fadeInOutAnimationModifier(
            transitionModifier = transitionModifier,
            animationState = animationState,
            fadeInOutEnterDuration = when (val transition = model.transition) {
                is TransitionUiModel.FadeInOutTransition -> transition.duration / 2
                else -> 0
            },
            onAnimationOut = {
                marketingNavController.popBackStack()
                marketingNavController.navigate(LayoutVariants.MarketingScreen(offerState.targetOfferIndex))
                onEventSent(
                    LayoutContract.LayoutEvent.SetCurrentOffer(offerState.targetOfferIndex),
                )
                animationState = AnimationState.Show
            },
        )

        val combinedModifier = defaultTransitionModifier
            .animateContentSize()
            .then(modifier)
            .semantics {
                // Both indexes are zero-based, so currentOfferIndex 0 and lastOfferIndex 2 read
                // "Offer 1 of 3".
                contentDescription =
                    "Offer %d of %d".format(offerState.currentOfferIndex + 1, offerState.lastOfferIndex + 1)
            }
            .focusRequester(focusRequester)
            .focusable()

        // The built-in navigation transitions are turned off, so only the fade modifier animates
        // the swap between offers.
        NavHost(
            navController = marketingNavController,
            startDestination = startDestination,
            modifier = combinedModifier,
            enterTransition = { EnterTransition.None },
            exitTransition = { ExitTransition.None },
        ) {
            composable<LayoutVariants.MarketingScreen> {
                // The route's index is not read here. Each destination composes a default
                // MarketingUiModel, and the factory receives the same offerState as the host.
                val marketingModel = LayoutSchemaUiModel.MarketingUiModel()
                factory.CreateComposable(
                    model = marketingModel,
                    modifier = Modifier,
                    isPressed = isPressed,
                    offerState = offerState,
                    isDarkModeEnabled = isDarkModeEnabled,
                    breakpointIndex = breakpointIndex,
                ) { layoutEvent ->
                    when (layoutEvent) {
                        is LayoutContract.LayoutEvent.ResponseOptionSelected -> {
                            // ResponseOptionSelected is forwarded as a copy with isSelected forced
                            // to true. Every other event passes through unchanged.
                            onEventSent(
                                layoutEvent.copy(
                                    isSelected = true,
                                ),
                            )
                        }
                        else -> {
                            onEventSent(
                                layoutEvent,
                            )
                        }
                    }
                }
            }
        }

        // Keyed on Unit, this runs once each time the component enters composition, and only when
        // the early return above was not taken.
        LaunchedEffect(Unit) {
            @Suppress("IgnoredReturnValue")
            onEventSent(LayoutContract.LayoutEvent.FirstOfferLoaded)
        }
    }
}
