/*
 * Decodes an animation vector back to a TextAlign, the inverse of TextAlignToVector, except that
 * Left, Right and Justify never come back.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.text.style.TextAlign

@Suppress("FunctionName")
internal fun VectorToTextAlign(): (AnimationVector1D) -> TextAlign = { vector ->
    when (vector.value) {
        // Only exact values match; a mid-animation value like 1.5f becomes Start.
        1f -> TextAlign.Start
        2f -> TextAlign.Center
        3f -> TextAlign.End
        else -> TextAlign.Start
    }
}
