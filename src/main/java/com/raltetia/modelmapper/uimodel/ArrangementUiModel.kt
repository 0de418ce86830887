/*
 * Arrangement cases carry a bias: Start -1, Center 0, End 1.
 */
package com.raltetia.modelmapper.uimodel

sealed class ArrangementUiModel(val bias: Float) {
    object Start : ArrangementUiModel(-1f)
    object Center : ArrangementUiModel(0f)
    object End : ArrangementUiModel(1f)
}
