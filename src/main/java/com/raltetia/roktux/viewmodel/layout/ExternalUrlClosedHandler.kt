/*
 * Callback for an external URL being closed; it passes the id and the stored progress flag to the
 * view model.
 */
package com.raltetia.roktux.viewmodel.layout

internal class ExternalUrlClosedHandler(
    private val viewModel: LayoutViewModel,
    private val shouldProgress: Boolean
) : (String) -> Unit {
    override fun invoke(id: String) {
        viewModel.onUrlClosed(id, shouldProgress)
    }
}
