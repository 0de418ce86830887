package com.raltetia.roktux

import androidx.compose.runtime.MutableState
import com.raltetia.roktux.viewmodel.layout.LayoutContract

internal class RoktLayoutUrlEffectErrorHandler(
    private val effect: LayoutContract.LayoutEffect,
    private val currentUrlEffectState: MutableState<LayoutContract.LayoutEffect.OpenUrlExternal?>
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Cleared before reporting, so the resume observer will not also call onClose for it.
        currentUrlEffectState.value = null
        val urlEffect = effect as LayoutContract.LayoutEffect.OpenUrlExternal
        urlEffect.onError.invoke(urlEffect.id, it)
    }
}
