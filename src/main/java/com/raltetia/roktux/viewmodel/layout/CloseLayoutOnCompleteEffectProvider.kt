/*
 * Builds a close-layout effect whose callback reports the layout as completed rather than closed;
 * the offer reducer emits it when no offer is left.
 */
package com.raltetia.roktux.viewmodel.layout

import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEffect

internal class CloseLayoutOnCompleteEffectProvider(
    private val viewModel: LayoutViewModel
) : () -> LayoutEffect {
    override fun invoke(): LayoutEffect =
        LayoutEffect.CloseLayout(
            LayoutCompletedUxEventAction(viewModel)
        )
}
