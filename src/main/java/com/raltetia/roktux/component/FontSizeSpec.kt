/*
 * Gives font size changes between conditional style states a tween spec whose length comes from
 * the constructor.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

import com.raltetia.modelmapper.uimodel.ConditionalStyleState

internal class FontSizeSpec(
    private val transitionDuration: Int
) {
    /**
     * Shaped as a composable receiver lambda on a transition segment, matching how Compose
     * transitions request a per-segment spec.
     */
    @Composable
    operator fun Transition.Segment<ConditionalStyleState>.invoke(): FiniteAnimationSpec<Float> {
        return tween(transitionDuration)
    }
}
