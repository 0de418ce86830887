/*
 * Supplies a transition spec that animates Float values between ConditionalStyleState values with
 * a single fixed-length tween.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

import com.raltetia.modelmapper.uimodel.ConditionalStyleState

/**
 * A duration of 300 gives a 300 ms tween for each state change.
 */
internal fun updateTransitionDataRotation(
    transitionDuration: Int,
): @Composable Transition.Segment<ConditionalStyleState>.() -> FiniteAnimationSpec<Float> = {
    tween<Float>(transitionDuration)
}
