/*
 * Shows the model's images in a horizontal pager, one image per page. Render maps the model's
 * image entries to a sorted list for the current theme, preloads that list with the layout's
 * ImageLoader and sizes the pager from it. Each page is drawn by CarouselPageContent, which gets
 * this component and the render inputs. While the list is non-empty, an auto-advance step is
 * relaunched on every current page, and a reset step runs with onEventSent and the model when the
 * carousel leaves composition.
 */
package com.raltetia.roktux.component

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import coil.ImageLoader

import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.roktux.di.layout.LocalLayoutComponent
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Pages through the model's images in index order, advancing every model.duration ms and
 * reporting the one-based page under model.customStateKey.
 */
internal class DataImageCarouselComponent(
    val factory: LayoutUiModelFactory, // read by CarouselPageContent
    private val modifierFactory: ModifierFactory,
) : ComposableComponent<LayoutSchemaUiModel.DataImageCarouselUiModel> {

    @Composable
    override fun Render(
        model: LayoutSchemaUiModel.DataImageCarouselUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        // Images without a URL for the current theme are dropped
        val carouselImages = remember(model.images, isDarkModeEnabled) {
            // Entries are sorted by FirstIntComparator before being mapped to URL pairs, so page
            // order does not depend on the map's iteration order. Because remember is keyed on the
            // images and the theme, a theme switch rebuilds the list.
            model.images.entries
                .mapNotNull(CarouselImageEntryMapper(isDarkModeEnabled))
                .sortedWith(FirstIntComparator<LayoutSchemaUiModel.ImageUiModel>())
                .map(ImageUrlPairMapper)
        }

        val context = LocalContext.current
        val imageLoader = LocalLayoutComponent.current.get(ImageLoader::class.java)
        // Keyed on the list, so preloading runs again only when the list changes.
        LaunchedEffect(carouselImages) {
            CarouselImagePreloader(carouselImages, context, imageLoader).run()
        }

        // The count is read through the provider when needed, so it follows carouselImages without
        // the pager state being recreated.
        val pagerState = rememberPagerState(pageCount = CarouselPageCountProvider(carouselImages))

        HorizontalPager(
            state = pagerState,
            modifier = modifierFactory
                .createModifier(
                    ownModifiers = model.ownModifiers,
                    conditionalTransitionModifiers = model.conditionalTransitionModifiers,
                    breakpointIndex = breakpointIndex,
                    isPressed = isPressed,
                    isDarkModeEnabled = isDarkModeEnabled,
                    offerState = offerState,
                )
                .then(modifier),
        ) { page ->
            with(
                CarouselPageContent(
                    carouselImages,
                    this@DataImageCarouselComponent,
                    isPressed,
                    offerState,
                    isDarkModeEnabled,
                    breakpointIndex,
                    onEventSent,
                ),
            ) { Content(page) }
        }

        // Restarts on every page change, so a manual swipe is reported and resets the timer
        if (carouselImages.isNotEmpty()) {
            LaunchedEffect(pagerState.currentPage, model) {
                CarouselAutoAdvance(onEventSent, model, pagerState.currentPage, pagerState).run()
            }
        }
        // Keyed on Unit, so the reset runs once, when the carousel leaves composition, with the
        // onEventSent and model captured when the effect first ran.
        DisposableEffect(Unit) {
            onDispose { CarouselStateReset(onEventSent, model).run() }
        }
    }
}
