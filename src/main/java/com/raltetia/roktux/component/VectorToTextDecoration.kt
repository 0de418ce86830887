/*
 * Decodes an animation vector back to a TextDecoration, inverting TextDecorationToVector, except
 * that combined decorations such as underline plus line-through come back as LineThrough alone.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.text.style.TextDecoration

@Suppress("FunctionName")
internal fun VectorToTextDecoration(): (AnimationVector1D) -> TextDecoration = { vector ->
    when (vector.value) {
        // Only exact 0f and 1f match; fractional values mid-animation yield LineThrough.
        0f -> TextDecoration.None
        1f -> TextDecoration.Underline
        else -> TextDecoration.LineThrough
    }
}
