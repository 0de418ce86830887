/*
 * Asks the mapper to transform the response. On success it builds layout state for the current
 * offer; on failure it routes the error to the view model.
 */
package com.raltetia.roktux.viewmodel.layout

internal class TransformResponseAction(
    private val viewModel: LayoutViewModel
) {
    suspend operator fun invoke() {
        viewModel.modelMapper.transformResponse().fold(
            onSuccess = { viewModel.createLayoutState(viewModel.currentOffer) },
            onFailure = { viewModel.handleError(it) }
        )
    }
}
