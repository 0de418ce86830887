/*
 * Click handler that swaps the current destination for the marketing screen at the offer state's
 * target index, records that offer as current and shows the animation.
 */
package com.raltetia.roktux.component

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.raltetia.roktux.utils.AnimationState
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

internal class MarketingScreenNavigation(
    private val navController: NavHostController,
    private val offerState: OfferUiState,
    private val onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    private val animationState: MutableState<AnimationState>,
) : () -> Unit {
    override fun invoke() {
        // Popping first keeps the back stack from growing with each offer switch.
        navController.popBackStack()
        navController.navigate(LayoutVariants.MarketingScreen(offerState.targetOfferIndex))
        onEventSent(LayoutContract.LayoutEvent.SetCurrentOffer(offerState.targetOfferIndex))
        animationState.value = AnimationState.Show
    }
}
