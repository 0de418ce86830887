/*
 * Maps a BaselineShift to a one-dimensional animation value: None becomes 0, Superscript becomes
 * 0.5, and every other shift becomes -0.5.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.text.style.BaselineShift

internal object BaselineShiftToVector : Function1<BaselineShift, AnimationVector1D> {
    override fun invoke(it: BaselineShift): AnimationVector1D = AnimationVector1D(when (it) {
        BaselineShift.None -> 0f
        BaselineShift.Superscript -> 0.5f
        else -> -0.5f
    })
}
