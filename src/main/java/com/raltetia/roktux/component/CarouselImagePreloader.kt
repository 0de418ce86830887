/*
 * Enqueues one Coil image request per pair for the URL in its second value; enqueue returns
 * without waiting, so run does not block on loading.
 */
package com.raltetia.roktux.component

import android.content.Context
import coil.ImageLoader
import coil.request.ImageRequest
import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel.ImageUiModel

internal class CarouselImagePreloader(
    private val carouselImages: List<Pair<ImageUiModel, String>>, private val context: Context,
    private val imageLoader: ImageLoader
) {
    fun run() {
        for (carouselImage in carouselImages) {
            val request = ImageRequest.Builder(context).data(carouselImage.second).build()
            imageLoader.enqueue(request)
        }
    }
}
