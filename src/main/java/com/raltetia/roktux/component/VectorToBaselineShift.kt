/*
 * Decodes an animation value to a BaselineShift. Only exactly 0 and 0.5 give None and Superscript,
 * so an intermediate value like 0.25 gives Subscript.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.text.style.BaselineShift

internal object VectorToBaselineShift : Function1<AnimationVector1D, BaselineShift> {
    override fun invoke(it: AnimationVector1D): BaselineShift = when (it.value) {
        0f -> BaselineShift.None
        0.5f -> BaselineShift.Superscript
        else -> BaselineShift.Subscript
    }
}
