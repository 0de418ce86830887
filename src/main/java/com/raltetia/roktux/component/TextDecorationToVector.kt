/*
 * Encodes a TextDecoration as a one-value animation vector so it can be animated as a float;
 * VectorToTextDecoration decodes it.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.text.style.TextDecoration

@Suppress("FunctionName")
internal fun TextDecorationToVector(): (TextDecoration) -> AnimationVector1D = {
    when (it) {
        // None sits at 0f, between LineThrough at -1f and Underline at 1f.
        TextDecoration.None -> AnimationVector1D(0f)
        // Any other decoration, LineThrough or combined, becomes -1f, which converts back as
        // LineThrough.
        TextDecoration.Underline -> AnimationVector1D(1f)
        else -> AnimationVector1D(-1f)
    }
}
