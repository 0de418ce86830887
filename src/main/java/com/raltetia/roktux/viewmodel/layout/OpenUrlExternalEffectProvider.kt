/*
 * Packages a URL and its id into an open-external effect. The effect gets a close handler and an
 * error handler, and both share the same view model and progress flag.
 */
package com.raltetia.roktux.viewmodel.layout

import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEffect

internal class OpenUrlExternalEffectProvider(
    private val url: String,
    private val id: String,
    private val viewModel: LayoutViewModel,
    private val shouldProgress: Boolean
) : () -> LayoutEffect {
    /**
     * Each call creates new handler instances, so no handler is reused between effects.
     */
    override fun invoke(): LayoutEffect =
        LayoutEffect.OpenUrlExternal(
            url,
            id,
            ExternalUrlClosedHandler(viewModel, shouldProgress),
            ExternalUrlErrorHandler(viewModel, id, shouldProgress)
        )
}
