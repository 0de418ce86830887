/*
 * Animates letter spacing, as a float, between conditional style states using a tween whose
 * duration comes from the constructor.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

import com.raltetia.modelmapper.uimodel.ConditionalStyleState

internal class LetterSpacingSpec(
    private val transitionDuration: Int
) {
    /**
     * A fresh tween spec is built on each call, with no caching between recompositions.
     */
    @Composable
    operator fun Transition.Segment<ConditionalStyleState>.invoke(): FiniteAnimationSpec<Float> {
        return tween(transitionDuration)
    }
}
