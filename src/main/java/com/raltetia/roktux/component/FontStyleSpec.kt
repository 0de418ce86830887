/*
 * Provides the tween used when font style changes between conditional style states; its duration
 * in milliseconds is fixed when the class is built.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontStyle

import com.raltetia.modelmapper.uimodel.ConditionalStyleState

internal class FontStyleSpec(
    private val transitionDuration: Int
) {
    @Composable
    operator fun Transition.Segment<ConditionalStyleState>.invoke(): FiniteAnimationSpec<FontStyle> {
        // The tween keeps its library defaults: no start delay and the standard easing curve.
        return tween(transitionDuration)
    }
}
