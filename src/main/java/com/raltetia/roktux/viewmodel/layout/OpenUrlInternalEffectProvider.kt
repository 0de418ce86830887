/*
 * Builds an in-app open effect with the same shape as the external provider, attaching the
 * internal close and error handlers with a shared progress flag.
 */
package com.raltetia.roktux.viewmodel.layout

import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEffect

internal class OpenUrlInternalEffectProvider(
    private val url: String,
    private val id: String,
    private val viewModel: LayoutViewModel,
    private val shouldProgress: Boolean
) : () -> LayoutEffect {
    override fun invoke(): LayoutEffect =
        LayoutEffect.OpenUrlInternal(
            url,
            id,
            UrlClosedHandler(viewModel, shouldProgress),
            UrlErrorHandler(viewModel, id, shouldProgress)
        )
}
