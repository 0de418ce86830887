/*
 * Callback that takes LayoutCoordinates but ignores them and sets the layout-interactive flag to
 * true; later calls change nothing.
 */
package com.raltetia.roktux

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class RoktLayoutInteractiveSetter(
    private val isLayoutInteractiveState: MutableState<Boolean>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        isLayoutInteractiveState.value = true
    }
}
