/*
 * Sends -1 for the carousel's custom state key, a value outside the one-based page numbers
 * CarouselAutoAdvance reports.
 */
package com.raltetia.roktux.component

import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel.DataImageCarouselUiModel
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent

internal class CarouselStateReset(private val onEventSent: (LayoutEvent) -> Unit, private val model: DataImageCarouselUiModel) {
    fun run() {
        onEventSent(LayoutEvent.SetCustomState(model.customStateKey, -1))
    }
}
