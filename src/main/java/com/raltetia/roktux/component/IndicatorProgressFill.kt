/*
 * Sets the shared progress state to 1f, recomposing whatever reads it.
 */
package com.raltetia.roktux.component

import androidx.compose.runtime.MutableFloatState

internal class IndicatorProgressFill(private val progressDelegate: MutableFloatState) {
    fun run() {
        progressDelegate.value = 1f
    }
}
