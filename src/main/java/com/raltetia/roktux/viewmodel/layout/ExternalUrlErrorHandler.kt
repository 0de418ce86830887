/*
 * Error callback for an external URL: it first marks the URL closed, using the id and progress
 * flag captured at construction, then hands the throwable to the view model.
 */
package com.raltetia.roktux.viewmodel.layout

internal class ExternalUrlErrorHandler(
    private val viewModel: LayoutViewModel,
    private val id: String,
    private val shouldProgress: Boolean
) : (String, Throwable) -> Unit {
    override fun invoke(url: String, throwable: Throwable) {
        viewModel.onUrlClosed(id, shouldProgress)
        viewModel.handleError(throwable)
    }
}
