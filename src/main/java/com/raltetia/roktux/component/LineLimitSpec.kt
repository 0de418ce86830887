/*
 * Provides the tween used when the integer line limit changes between conditional style states,
 * timed by the duration given at construction.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

import com.raltetia.modelmapper.uimodel.ConditionalStyleState

internal class LineLimitSpec(
    private val transitionDuration: Int
) {
    @Composable
    operator fun Transition.Segment<ConditionalStyleState>.invoke(): FiniteAnimationSpec<Int> {
        // Easing and delay keep the tween defaults, so only the duration can vary.
        return tween(transitionDuration)
    }
}
