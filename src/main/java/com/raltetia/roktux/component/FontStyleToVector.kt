/*
 * Encodes a FontStyle as a one-dimensional animation value: Normal becomes 0 and any other style
 * becomes 1.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.text.font.FontStyle

internal object FontStyleToVector : Function1<FontStyle, AnimationVector1D> {
    override fun invoke(it: FontStyle): AnimationVector1D = AnimationVector1D(when (it) {
        FontStyle.Normal -> 0f
        else -> 1f
    })
}
