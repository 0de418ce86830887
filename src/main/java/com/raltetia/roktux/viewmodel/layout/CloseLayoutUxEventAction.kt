/*
 * Action that sends a layout-closed UX event tagged with the view model's plugin id.
 */
package com.raltetia.roktux.viewmodel.layout

import com.raltetia.roktux.event.RoktUxEvent

internal class CloseLayoutUxEventAction(
    private val viewModel: LayoutViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.uxEvent(RoktUxEvent.LayoutClosed(viewModel.pluginId))
    }
}
