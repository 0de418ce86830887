/*
 * DisposableEffect result that removes the URL-effect observer from the owner's lifecycle, so it
 * gets no further resume callbacks once disposed.
 */
package com.raltetia.roktux

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class RoktLayoutObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: RoktLayoutUrlEffectObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
