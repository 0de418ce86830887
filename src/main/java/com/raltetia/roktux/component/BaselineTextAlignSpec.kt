/*
 * Supplies the animation spec for baseline shift when the conditional style state changes, a tween
 * lasting the constructor's duration in milliseconds.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.BaselineShift

import com.raltetia.modelmapper.uimodel.ConditionalStyleState

internal class BaselineTextAlignSpec(
    private val transitionDuration: Int
) {
    @Composable
    operator fun Transition.Segment<ConditionalStyleState>.invoke(): FiniteAnimationSpec<BaselineShift> {
        // Initial and target states are ignored, so every state pair gets identical timing.
        return tween(transitionDuration)
    }
}
