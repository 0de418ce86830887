/*
 * The ways a width can be given: fixed, a fraction of the parent, match parent or wrap content.
 */
package com.raltetia.modelmapper.uimodel

/**
 * Fixed is in dp; Percentage is a fraction of the parent, 0 to 1.
 */
sealed class WidthUiModel {
    data class Fixed(val value: Float) : WidthUiModel()
    data class Percentage(val value: Float) : WidthUiModel()
    object MatchParent : WidthUiModel()
    object WrapContent : WidthUiModel()
}
