/*
 * Gives line height, held as a float, a tween transition between conditional style states, lasting
 * the millisecond duration passed in.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

import com.raltetia.modelmapper.uimodel.ConditionalStyleState

internal class LineHeightSpec(
    private val transitionDuration: Int
) {
    @Composable
    operator fun Transition.Segment<ConditionalStyleState>.invoke(): FiniteAnimationSpec<Float> {
        // The segment's initial and target states are ignored; the timing depends only on the
        // stored duration.
        return tween(transitionDuration)
    }
}
