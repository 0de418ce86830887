/*
 * Each subclass is one kind of offer transition.
 */
package com.raltetia.modelmapper.uimodel

/**
 * How a distribution moves between offers; duration is in milliseconds.
 */
sealed class TransitionUiModel {
    data class FadeInOutTransition(val duration: Int) : TransitionUiModel()
}
