/*
 * Lets Compose interpolate nullable widths by mapping each WidthUiModel kind to a reserved float
 * or a float range and back.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TwoWayConverter

import com.raltetia.modelmapper.uimodel.WidthUiModel

// Encodes a width as one float: 0 = none, -1 = match parent, -2 = wrap content,
// above 1 = fixed size, otherwise a percentage.
internal object WidthToVectorConverter : TwoWayConverter<WidthUiModel?, AnimationVector1D> {
    /**
     * Percentage and Fixed pass their value through unchanged, so decoding can tell them apart
     * only by magnitude.
     */
    override val convertToVector: (WidthUiModel?) -> AnimationVector1D = { width ->
        when (width) {
            is WidthUiModel.Percentage -> AnimationVector(width.value)
            is WidthUiModel.Fixed -> AnimationVector(width.value)
            WidthUiModel.MatchParent -> AnimationVector(-1f)
            WidthUiModel.WrapContent -> AnimationVector(-2f)
            null -> AnimationVector(0f) // No width applied
        }
    }

    override val convertFromVector: (AnimationVector1D) -> WidthUiModel? = { vector ->
        when {
            // Decoding runs on intermediate frames too: going from Fixed(100) to MatchParent,
            // frames above 1 decode as Fixed and those between -1 and 1 as Percentage.
            vector.value == 0f -> null // No width applied
            vector.value == -1f -> WidthUiModel.MatchParent
            vector.value == -2f -> WidthUiModel.WrapContent
            vector.value > 1f -> WidthUiModel.Fixed(vector.value)
            else -> WidthUiModel.Percentage(vector.value)
        }
    }
}
