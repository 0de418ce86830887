/*
 * Renders one pager page by taking the image model at that page index and handing it, with the
 * shared press, offer, theme and breakpoint state, to the component factory's composable.
 */
package com.raltetia.roktux.component

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel.ImageUiModel
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState

internal class CarouselPageContent(
    private val carouselImages: List<Pair<ImageUiModel, String>>, private val component: DataImageCarouselComponent,
    private val isPressed: Boolean, private val offerState: OfferUiState, private val isDarkModeEnabled: Boolean,
    private val breakpointIndex: Int, private val onEventSent: (LayoutEvent) -> Unit
) {
    @Suppress("FunctionNaming")
    @Composable
    fun PagerScope.Content(page: Int) {
        // Throws if page is outside the indices of carouselImages.
        val imageModel = carouselImages[page].first
        // A null model renders nothing for that page.
        imageModel?.let { model ->
            component.factory.CreateComposable(
                model, Modifier, isPressed, offerState, isDarkModeEnabled,
                breakpointIndex, onEventSent
            )
        }
    }
}
