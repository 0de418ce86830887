/*
 * Decodes an animation value to a FontStyle. Only exactly 0 gives Normal, so any value
 * mid-animation, such as 0.3, gives Italic.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.text.font.FontStyle

internal object VectorToFontStyle : Function1<AnimationVector1D, FontStyle> {
    override fun invoke(it: AnimationVector1D): FontStyle = when (it.value) {
        0f -> FontStyle.Normal
        else -> FontStyle.Italic
    }
}
