/*
 * Action that sends a layout-completed UX event carrying the view model's plugin id.
 */
package com.raltetia.roktux.viewmodel.layout

import com.raltetia.roktux.event.RoktUxEvent

internal class LayoutCompletedUxEventAction(
    private val viewModel: LayoutViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.uxEvent(RoktUxEvent.LayoutCompleted(viewModel.pluginId))
    }
}
