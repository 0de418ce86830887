/*
 * Builds a close-layout effect whose callback reports through the view model that the layout was
 * closed.
 */
package com.raltetia.roktux.viewmodel.layout

import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEffect

internal class CloseLayoutEffectProvider(
    private val viewModel: LayoutViewModel
) : () -> LayoutEffect {
    override fun invoke(): LayoutEffect =
        LayoutEffect.CloseLayout(
            CloseLayoutUxEventAction(viewModel)
        )
}
