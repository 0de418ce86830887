package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D

import com.raltetia.modelmapper.uimodel.HeightUiModel

// MatchParent and WrapContent are encoded as the sentinel values -1 and -2, a missing height as 0.
internal object HeightToVectorConverter : (HeightUiModel?) -> AnimationVector1D {
    /**
     * Fixed and Percentage pass their raw value through, so both share one number line; a zero of
     * either encodes the same as null.
     */
    override fun invoke(height: HeightUiModel?): AnimationVector1D = when (height) {
        null -> AnimationVector(0f)
        is HeightUiModel.Fixed -> AnimationVector(height.value)
        is HeightUiModel.Percentage -> AnimationVector(height.value)
        HeightUiModel.MatchParent -> AnimationVector(-1f)
        HeightUiModel.WrapContent -> AnimationVector(-2f)
    }
}
