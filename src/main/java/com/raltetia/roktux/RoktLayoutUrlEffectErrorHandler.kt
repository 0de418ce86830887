/*
 * Error callback for opening an external URL. It clears the pending effect so the resume observer
 * will not later report it as closed, then passes the effect id and error to onError.
 */
package com.raltetia.roktux

import androidx.compose.runtime.MutableState
import com.raltetia.roktux.viewmodel.layout.LayoutContract

internal class RoktLayoutUrlEffectErrorHandler(
    private val effect: LayoutContract.LayoutEffect.OpenUrlExternal,
    private val currentUrlEffectState: MutableState<LayoutContract.LayoutEffect.OpenUrlExternal?>
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        currentUrlEffectState.value = null
        effect.onError.invoke(effect.id, it)
    }
}
