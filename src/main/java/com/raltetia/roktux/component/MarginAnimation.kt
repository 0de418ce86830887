/*
 * Gives a fixed-length tween spec for animating margins, held as PaddingValues, across
 * ConditionalStyleState transitions.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.raltetia.modelmapper.uimodel.ConditionalStyleState

internal class MarginAnimation(
    private val transitionDuration: Int
) {
    /**
     * The segment is never read; a transitionDuration of 300 makes every margin change take 300
     * milliseconds, whichever state it starts from.
     */
    @Composable
    operator fun invoke(segment: Transition.Segment<ConditionalStyleState>): FiniteAnimationSpec<PaddingValues> {
        return tween(durationMillis = transitionDuration)
    }
}
