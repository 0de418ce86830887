/*
 * Provides the exit animation for a whole layout, driven by one progress value from 0 to 1.
 */
package com.raltetia.roktux.utils

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel

/**
 * On Hide, slides a bottom sheet down by screenHeight px or fades any other layout out, then calls
 * onExit once the animation finishes.
 */
@Composable
internal fun Modifier.layoutExitAnimationModifier(
    model: LayoutSchemaUiModel,
    animationState: AnimationState,
    screenHeight: Int,
    onExit: () -> Unit,
): Modifier {
    val isBottomSheet = model is LayoutSchemaUiModel.BottomSheetUiModel
    // 0 is fully shown, 1 fully gone
    val progress = remember { Animatable(0f) }
    LaunchedEffect(animationState) {
        if (animationState == AnimationState.Hide) {
            // Resetting first means a repeated Hide replays the exit from the start; animateTo
            // uses Animatable's default spring spec.
            progress.snapTo(0f)
            progress.animateTo(1f)
            onExit()
        }
    }
    // Outside Hide no layer is added, so the shown layout is untouched and progress is never read.
    if (animationState != AnimationState.Hide) return this
    return graphicsLayer {
        if (isBottomSheet) {
            // Example: progress 0.5 with screenHeight 2000 moves the sheet 1000 px down.
            translationY = progress.value * screenHeight
        } else {
            alpha = 1f - progress.value
        }
    }
}
