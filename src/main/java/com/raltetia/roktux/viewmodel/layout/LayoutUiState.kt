/*
 * Pairs the mapped layout tree with the offer state it renders.
 */
package com.raltetia.roktux.viewmodel.layout

import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel

data class LayoutUiState(
    val model: LayoutSchemaUiModel,
    val offerUiState: OfferUiState,
)
