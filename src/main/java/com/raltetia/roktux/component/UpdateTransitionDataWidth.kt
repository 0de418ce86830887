/*
 * Supplies a transition spec that animates WidthUiModel values between ConditionalStyleState
 * values with a tween of caller-chosen length.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

import com.raltetia.modelmapper.uimodel.ConditionalStyleState
import com.raltetia.modelmapper.uimodel.WidthUiModel

/**
 * The spec sets only timing; how widths interpolate depends on the TwoWayConverter used with it.
 */
internal fun updateTransitionDataWidth(
    transitionDuration: Int,
): @Composable Transition.Segment<ConditionalStyleState>.() -> FiniteAnimationSpec<WidthUiModel> = {
    tween<WidthUiModel>(transitionDuration)
}
