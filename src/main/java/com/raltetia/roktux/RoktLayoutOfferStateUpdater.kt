/*
 * Callback that records the current offer position in an int state and replaces the saved
 * custom-state map outright rather than merging into it.
 */
package com.raltetia.roktux

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class RoktLayoutOfferStateUpdater(
    private val currentOfferState: MutableIntState,
    private val customStateState: MutableState<Map<String, Int>>
) : (Int, Map<String, Int>) -> Unit {
    override fun invoke(position: Int, savedState: Map<String, Int>) {
        currentOfferState.intValue = position
        customStateState.value = savedState
    }
}
