/*
 * Callback that marks the user as having interacted; repeated calls leave the flag true.
 */
package com.raltetia.roktux

import androidx.compose.runtime.MutableState

internal class RoktLayoutHasUserInteractedSetter(
    private val hasUserInteractedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        hasUserInteractedState.value = true
    }
}
