package com.raltetia.modelmapper.uimodel

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition

/**
 * How a When node's content enters and leaves; None for both shows it at once.
 */
data class WhenTransitionUiModel(
    val inTransition: EnterTransition = EnterTransition.None,
    val outTransition: ExitTransition = ExitTransition.None,
)
