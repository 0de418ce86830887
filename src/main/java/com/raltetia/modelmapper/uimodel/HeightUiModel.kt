/*
 * Height mapped from a style string: "match-parent", "wrap-content", a percentage such as "40%",
 * or a plain number.
 */
package com.raltetia.modelmapper.uimodel

/**
 * Fixed is in dp; Percentage is a fraction of the parent, 0 to 1.
 */
sealed class HeightUiModel {
    data class Fixed(val value: Float) : HeightUiModel()
    data class Percentage(val value: Float) : HeightUiModel()
    object MatchParent : HeightUiModel()
    object WrapContent : HeightUiModel()
}
