/*
 * Builds a modifier that animates the layer alpha of the wrapped content toward 0 or 1 as the
 * animation state changes. After a completed fade-out it runs the exit callback.
 */
package com.raltetia.roktux.utils

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

/**
 * Fades [transitionModifier]'s content out on [AnimationState.Hide] and calls [onAnimationOut]
 * once the fade-out has finished; fades it back in on Show or Initial. Durations are in ms.
 */
@Composable
internal fun fadeInOutAnimationModifier(
    transitionModifier: Modifier,
    animationState: AnimationState,
    fadeInOutEnterDuration: Int,
    onAnimationOut: () -> Unit,
): Modifier {
    // Starts opaque, so Initial and the first Show have nothing to fade in from.
    val alpha = remember { Animatable(1f) }
    // The callback may capture a newer offer state than the one the fade-out started with.
    val currentOnAnimationOut by rememberUpdatedState(onAnimationOut)

    // Keyed on the state only, so a new Hide restarts the fade and an interrupted fade never calls
    // back.
    LaunchedEffect(animationState) {
        val targetAlpha = if (animationState == AnimationState.Hide) 0f else 1f
        // A zero or negative duration jumps straight to the target, which on Hide still ends in
        // the callback.
        if (fadeInOutEnterDuration > 0) {
            alpha.animateTo(targetAlpha, tween(durationMillis = fadeInOutEnterDuration))
        } else {
            alpha.snapTo(targetAlpha)
        }
        // Runs after the target alpha is reached, whether by animation or by snap.
        if (animationState == AnimationState.Hide) {
            currentOnAnimationOut()
        }
    }

    // Read in the layer block, so the fade redraws without recomposing.
    return transitionModifier.then(Modifier.graphicsLayer { this.alpha = alpha.value })
}
