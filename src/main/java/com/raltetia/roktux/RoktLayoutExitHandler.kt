/*
 * Exit callback that hides the layout, then runs whichever exit action the state holds when it is
 * called.
 */
package com.raltetia.roktux

import androidx.compose.runtime.MutableState

internal class RoktLayoutExitHandler(
    private val visibleState: MutableState<Boolean>,
    private val onLayoutExitState: MutableState<() -> Unit>
) : () -> Unit {
    override fun invoke() {
        visibleState.value = false
        onLayoutExitState.value.invoke()
    }
}
