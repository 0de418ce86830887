/*
 * Error callback for an in-app URL: it closes the URL by the id captured at construction, then
 * forwards the throwable to the view model.
 */
package com.raltetia.roktux.viewmodel.layout

internal class UrlErrorHandler(
    private val viewModel: LayoutViewModel,
    private val id: String,
    private val shouldProgress: Boolean
) : (String, Throwable) -> Unit {
    override fun invoke(url: String, throwable: Throwable) {
        viewModel.onUrlClosed(id, shouldProgress)
        viewModel.handleError(throwable)
    }
}
