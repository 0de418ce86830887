/*
 * Gives a fixed-length tween spec for animating HeightUiModel values across ConditionalStyleState
 * transitions.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import com.raltetia.modelmapper.uimodel.ConditionalStyleState
import com.raltetia.modelmapper.uimodel.HeightUiModel

internal class HeightAnimation(
    private val transitionDuration: Int
) {
    @Composable
    operator fun invoke(segment: Transition.Segment<ConditionalStyleState>): FiniteAnimationSpec<HeightUiModel> {
        // tween only sets the timing; how HeightUiModel values are interpolated depends on the
        // converter supplied where this spec is used.
        return tween(durationMillis = transitionDuration)
    }
}
