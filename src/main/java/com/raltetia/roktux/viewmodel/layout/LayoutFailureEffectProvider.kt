/*
 * Builds a close-layout effect that carries the layout-failure action as its callback.
 */
package com.raltetia.roktux.viewmodel.layout

import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEffect

internal class LayoutFailureEffectProvider(
    private val viewModel: LayoutViewModel
) : () -> LayoutEffect {
    override fun invoke(): LayoutEffect =
        LayoutEffect.CloseLayout(
            LayoutFailureAction(viewModel)
        )
}
