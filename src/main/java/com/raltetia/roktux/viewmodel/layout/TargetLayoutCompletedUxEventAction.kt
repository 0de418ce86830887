/*
 * Action that sends a layout-completed UX event with the plugin id, the same event the plain
 * completed action sends.
 */
package com.raltetia.roktux.viewmodel.layout

import com.raltetia.roktux.event.RoktUxEvent

internal class TargetLayoutCompletedUxEventAction(
    private val viewModel: LayoutViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.uxEvent(RoktUxEvent.LayoutCompleted(viewModel.pluginId))
    }
}
