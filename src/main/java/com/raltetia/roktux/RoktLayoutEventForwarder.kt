/*
 * Turns LayoutViewModel.setEvent into a plain callback that passes each layout event straight to
 * the view model.
 */
package com.raltetia.roktux

import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.LayoutViewModel

internal class RoktLayoutEventForwarder(
    private val viewModel: LayoutViewModel
) : (LayoutContract.LayoutEvent) -> Unit {
    override fun invoke(it: LayoutContract.LayoutEvent) {
        viewModel.setEvent(it)
    }
}
