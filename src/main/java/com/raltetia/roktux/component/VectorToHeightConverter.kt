/*
 * Decodes a one-dimensional animation vector into a height. It reverses the sentinels of
 * HeightToVectorConverter: 0 means no height, -1 MatchParent and -2 WrapContent.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector1D

import com.raltetia.modelmapper.uimodel.HeightUiModel

internal object VectorToHeightConverter : (AnimationVector1D) -> HeightUiModel? {
    override fun invoke(vector: AnimationVector1D): HeightUiModel? = when (vector.value) {
        0f -> null
        -1f -> HeightUiModel.MatchParent
        -2f -> HeightUiModel.WrapContent
        else -> if (vector.value > 1f) {
            HeightUiModel.Fixed(vector.value)
        } else {
            HeightUiModel.Percentage(vector.value)
        }
    }
}
