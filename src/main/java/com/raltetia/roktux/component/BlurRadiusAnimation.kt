/*
 * Gives a fixed-length tween spec for animating a Float blur radius across ConditionalStyleState
 * transitions.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import com.raltetia.modelmapper.uimodel.ConditionalStyleState

internal class BlurRadiusAnimation(
    private val transitionDuration: Int
) {
    /**
     * The signature fits a Transition transitionSpec, but the segment is never read, so all state
     * pairs share one timing.
     */
    @Composable
    operator fun invoke(segment: Transition.Segment<ConditionalStyleState>): FiniteAnimationSpec<Float> {
        return tween(durationMillis = transitionDuration)
    }
}
