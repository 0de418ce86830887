/*
 * Encodes a TextAlign as a one-value animation vector so that alignment can be animated as a
 * float; VectorToTextAlign reverses it.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.text.style.TextAlign

@Suppress("FunctionName")
internal fun TextAlignToVector(): (TextAlign) -> AnimationVector1D = {
    when (it) {
        // Left/Start share 1f and Right/End share 3f, so the reverse converter returns Start or
        // End.
        TextAlign.Left, TextAlign.Start -> AnimationVector1D(1f)
        TextAlign.Right, TextAlign.End -> AnimationVector1D(3f)
        // Justify and any other value fall to the else branch and map to 1f, like Start.
        TextAlign.Center -> AnimationVector1D(2f)
        else -> AnimationVector1D(1f)
    }
}
