/*
 * Provides the animation spec applied when horizontal text alignment changes with the conditional
 * style state, a tween of the constructor's millisecond duration.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

import com.raltetia.modelmapper.uimodel.ConditionalStyleState

internal class HorizontalTextAlignSpec(
    private val transitionDuration: Int
) {
    @Composable
    operator fun Transition.Segment<ConditionalStyleState>.invoke(): FiniteAnimationSpec<TextAlign> {
        // Which segment is passed has no effect on the result; only the stored duration matters.
        return tween(transitionDuration)
    }
}
