/*
 * Supplies a transition spec that animates PaddingValues between ConditionalStyleState values
 * using one tween whose length the caller chooses.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

import com.raltetia.modelmapper.uimodel.ConditionalStyleState

/**
 * Each segment gets the same tween, whichever two states it joins.
 */
internal fun updateTransitionDataPadding(
    transitionDuration: Int,
): @Composable Transition.Segment<ConditionalStyleState>.() -> FiniteAnimationSpec<PaddingValues> = {
    tween<PaddingValues>(transitionDuration)
}
