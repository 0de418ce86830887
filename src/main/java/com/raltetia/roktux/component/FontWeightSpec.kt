/*
 * Times font weight transitions, carried as integer weights, between conditional style states with
 * a tween of the configured millisecond length.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

import com.raltetia.modelmapper.uimodel.ConditionalStyleState

internal class FontWeightSpec(
    private val transitionDuration: Int
) {
    /**
     * Being a member extension, it can only be called within this object's scope.
     */
    @Composable
    operator fun Transition.Segment<ConditionalStyleState>.invoke(): FiniteAnimationSpec<Int> {
        return tween(transitionDuration)
    }
}
