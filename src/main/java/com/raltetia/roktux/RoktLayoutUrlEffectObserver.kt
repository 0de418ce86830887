/*
 * Lifecycle observer that closes any pending external-URL effect on each resume. It calls onClose
 * with the effect id and then clears the state.
 */
package com.raltetia.roktux

import androidx.compose.runtime.MutableState
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.raltetia.roktux.viewmodel.layout.LayoutContract

class RoktLayoutUrlEffectObserver internal constructor(
    private val currentUrlEffectState: MutableState<LayoutContract.LayoutEffect.OpenUrlExternal?>
) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        // A null state means no URL is pending, so the resume does nothing.
        currentUrlEffectState.value?.apply {
            onClose(id)
            currentUrlEffectState.value = null
        }
    }
}
