/*
 * Reducer that moves the layout to a requested offer index, or handles a request that runs past
 * the last offer. It also triggers view-model side effects while it computes the state.
 */
package com.raltetia.roktux.viewmodel.layout

internal class UpdateOfferUiStateReducer(
    private val newOfferIndex: Int,
    private val viewModel: LayoutViewModel
) : (LayoutUiState) -> LayoutUiState {
    override fun invoke(currentUiState: LayoutUiState): LayoutUiState =
        if (newOfferIndex in 0..currentUiState.offerUiState.lastOfferIndex) {
            // This must be set first, because handleNextOfferLoaded and the state copy below both
            // read currentOffer.
            viewModel.currentOffer = newOfferIndex
            viewModel.sendViewState(newOfferIndex)
            viewModel.handleNextOfferLoaded(viewModel.currentOffer)
            // The current and target indexes both move to the new offer.
            currentUiState.copy(
                offerUiState = currentUiState.offerUiState.copy(
                    currentOfferIndex = viewModel.currentOffer,
                    targetOfferIndex = viewModel.currentOffer
                )
            )
        } else {
            // No further offer: close the layout if the settings ask for it
            if (viewModel.pluginModel.settings.closeOnComplete) {
                // Order matters here: dismiss the view state, send the dismiss event, then queue
                // the close effect. Without closeOnComplete the state comes back unchanged.
                viewModel.sendViewState(isDismissed = true)
                viewModel.sendDismissEvent("NO_MORE_OFFERS_TO_SHOW")
                viewModel.setEffect(CloseLayoutOnCompleteEffectProvider(viewModel))
            }
            currentUiState
        }
}
