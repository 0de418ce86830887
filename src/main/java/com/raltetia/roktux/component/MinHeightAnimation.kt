/*
 * Gives a fixed-length tween spec for animating a Dp minimum height across ConditionalStyleState
 * transitions.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.raltetia.modelmapper.uimodel.ConditionalStyleState

internal class MinHeightAnimation(
    private val transitionDuration: Int
) {
    /**
     * The segment is never read, so entering and leaving a state both take exactly
     * transitionDuration milliseconds.
     */
    @Composable
    operator fun invoke(segment: Transition.Segment<ConditionalStyleState>): FiniteAnimationSpec<Dp> {
        return tween(durationMillis = transitionDuration)
    }
}
