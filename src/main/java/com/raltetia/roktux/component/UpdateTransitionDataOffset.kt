/*
 * Supplies a transition spec that animates DpOffset values between ConditionalStyleState values
 * with one fixed-length tween.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpOffset

import com.raltetia.modelmapper.uimodel.ConditionalStyleState

/**
 * The segment's states are never read, and transitionDuration becomes the tween's length in
 * milliseconds.
 */
internal fun updateTransitionDataOffset(
    transitionDuration: Int,
): @Composable Transition.Segment<ConditionalStyleState>.() -> FiniteAnimationSpec<DpOffset> = {
    tween<DpOffset>(transitionDuration)
}
