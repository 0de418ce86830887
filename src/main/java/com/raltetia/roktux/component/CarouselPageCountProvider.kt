/*
 * Supplies the pager page count as the number of carousel image pairs, zero when empty.
 */
package com.raltetia.roktux.component

import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel.ImageUiModel

internal class CarouselPageCountProvider(
    private val carouselImages: List<Pair<ImageUiModel, String>>
) : () -> Int {
    override fun invoke(): Int {
        return carouselImages.size
    }
}
