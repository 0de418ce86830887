package com.raltetia.roktux.component

import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel.ImageUiModel

/**
 * Maps an entry of (index to image model) into a Triple of (index, model, url)
 * selecting the dark or light url based on the boolean flag.
 * Returns null when the selected URL is null or empty.
 */
internal class CarouselImageEntryMapper(private val isDarkModeEnabled: Boolean) :
    (Map.Entry<Int, ImageUiModel>) -> Triple<Int, ImageUiModel, String>? {
    override fun invoke(entry: Map.Entry<Int, ImageUiModel>): Triple<Int, ImageUiModel, String>? {
        val (index, model) = entry
        val url = if (isDarkModeEnabled) model.darkUrl else model.lightUrl
        // Null and empty URLs both drop the entry, e.g. dark mode with an empty darkUrl returns
        // null even when lightUrl is set.
        return if (!url.isNullOrEmpty()) Triple(index, model, url) else null
    }
}
