/*
 * Shows the offers in a HorizontalPager. The pager keeps two flows in step: swipes the user makes
 * are sent to the view model, and target indexes the view model sets scroll the pager.
 * canScrollState is false while a view-model scroll runs. In that time it disables user swipes and
 * drops the swipe events the scroll sets off. Each page renders with an offer state set to its own
 * index. Child events pass through ViewableEventForwarder, which knows how many pages are in view.
 */
package com.raltetia.roktux.component

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density

import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Shows the offers in a pager, one page per offer and viewableItems pages in view, so the first
 * page in view is the current offer. Swipes are reported to the view model; moves asked for by
 * the view model scroll the pager and are then confirmed.
 */
internal class CarouselDistributionComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComposableComponent<LayoutSchemaUiModel.CarouselDistributionUiModel> {

    /**
     * Recomposes with each new offerState. The two LaunchedEffects keep running across those
     * recompositions and read the newest values through the updated-state holders.
     */
    @Composable
    override fun Render(
        model: LayoutSchemaUiModel.CarouselDistributionUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        // Entry i is for breakpoint i, the last entry for every larger index
        val viewableItems =
            (model.viewableItems.getOrNull(breakpointIndex) ?: model.viewableItems.lastOrNull() ?: 1)
                .coerceAtLeast(1)

        // Gets the resolved count, after the fallback and the clamp, so it never sees zero.
        viewableItemsChangedEffect(onEventSent, viewableItems)

        // Tied to this composition rather than to an effect, so a scroll started in it outlives a
        // restart of the target effect and ends only when Render leaves composition.
        val coroutineScope = rememberCoroutineScope()
        // initialPage is read only when the state is first remembered; later moves come through
        // the target effect.
        val pagerState = rememberPagerState(
            initialPage = offerState.currentOfferIndex,
            pageCount = LastOfferPageProvider(offerState),
        )
        // False while the view model's move is scrolling the pager
        val canScrollState = remember { mutableStateOf(true) }
        // Handed to startOfferScroll together with the requester, for moving focus around a
        // scroll.
        val focusManager = LocalFocusManager.current
        // Remembered so that the requester attached to the pager and the one given to
        // startOfferScroll are always the same object.
        val focusRequester = remember { FocusRequester() }
        // The swipe effect is keyed only on pagerState and is never restarted for a new callback,
        // so it calls through this holder to reach the newest one.
        val currentOnEventSent by rememberUpdatedState(onEventSent)
        // Lets the swipe filter compare against the newest current index. Without this it would
        // keep the index captured when the effect started.
        val currentOfferState by rememberUpdatedState(offerState)

        // Only swipes to another offer are reported: not the starting page, nor the pages a
        // programmatic scroll passes
        LaunchedEffect(pagerState) {
            // For example, with current offer 2 a LayoutVariantSwiped for page 2 is dropped and
            // one for page 3 is sent. While canScrollState is false, every event is dropped.
            pageSwipeSync(pagerState) { event ->
                val isOtherOffer = event !is LayoutContract.LayoutEvent.LayoutVariantSwiped ||
                    event.page != currentOfferState.currentOfferIndex
                // canScrollState is read at the moment of each event, so events during a
                // view-model scroll are lost and are not queued.
                if (canScrollState.value && isOtherOffer) currentOnEventSent(event)
            }
        }

        // A swipe moves current and target together; only a move with current left behind scrolls
        LaunchedEffect(offerState.targetOfferIndex) {
            // Keyed on the target alone: the effect reruns when the target changes and does
            // nothing when it equals the current offer.
            if (offerState.targetOfferIndex != offerState.currentOfferIndex) {
                // Compares with the pager, not with the offer state, because the pager may already
                // show the target while the view model still records the old offer.
                if (offerState.targetOfferIndex == pagerState.currentPage) {
                    // Already there, which scrollToOffer would not confirm
                    onEventSent(LayoutContract.LayoutEvent.SetCurrentOffer(offerState.targetOfferIndex))
                } else {
                    // Not this effect's scope: a newer target must not cancel the scroll midway and
                    // leave user scrolling disabled
                    startOfferScroll(
                        coroutineScope = coroutineScope,
                        offerState = offerState,
                        pagerState = pagerState,
                        onEventSent = onEventSent,
                        focusManager = focusManager,
                        focusRequester = focusRequester,
                        canScrollState = canScrollState,
                    )
                }
            }
        }

        // A new forwarder is built only when the scope, the count in view or the callback changes,
        // so pages keep one instance across other recompositions.
        val childEventSent = remember(coroutineScope, viewableItems, onEventSent) {
            ViewableEventForwarder(coroutineScope, viewableItems, onEventSent)
        }

        // Swipes are turned off by userScrollEnabled while canScrollState is false. Without that,
        // a user could move the pager during a view-model scroll.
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
                .then(modifier)
                // Focus returns here after each move, announcing the new position
                .semantics(properties = ContentDescriptionSemantics(offerState))
                .focusRequester(focusRequester)
                .focusable(),
            pageSize = if (viewableItems == 1) PageSize.Fill else ViewablePageSize(viewableItems),
            verticalAlignment = Alignment.Top,
            userScrollEnabled = canScrollState.value,
        ) { page ->
            val pageOfferState = offerState.copy(currentOfferIndex = page)
            // With currentPage 2 and three pages in view, pages 2, 3 and 4 count as in view.
            val isInView = page >= pagerState.currentPage && page < pagerState.currentPage + viewableItems
            // The page semantics depend on isInView, so they change as the pager settles on a new
            // page.
            Box(
                modifier = Modifier
                    // Pages out of view are hidden from screen readers
                    .semantics(properties = if (isInView) PagerItemEmptySemantics else PagerItemInvisibleSemantics)
                    .run {
                        // With several offers in view each one tells its own position
                        if (viewableItems > 1) semantics(properties = OfferContentDescription(pageOfferState)) else this
                    },
            ) {
                // pageOfferState carries this page's index as the current offer, so each page's
                // content acts as its own offer. Its events go through childEventSent, not
                // straight to onEventSent.
                factory.CreateComposable(
                    model = LayoutSchemaUiModel.MarketingUiModel(),
                    modifier = Modifier,
                    isPressed = isPressed,
                    offerState = pageOfferState,
                    isDarkModeEnabled = isDarkModeEnabled,
                    breakpointIndex = breakpointIndex,
                    onEventSent = childEventSent,
                )
            }
        }

        // Like viewableItemsChangedEffect, it reports through the plain onEventSent rather than
        // the per-page forwarder.
        firstOfferLoadedEffect(onEventSent)
    }

    /** Fits viewableItems pages, with the spacing between them, into the pager's width. */
    private class ViewablePageSize(private val viewableItems: Int) : PageSize {
        /**
         * Takes out the gaps, then splits the rest evenly: 1000 px, 20 px spacing and 3 pages give
         * (1000 - 40) / 3 = 320. The clamp keeps a page from going negative when the gaps exceed
         * the space.
         */
        override fun Density.calculateMainAxisPageSize(availableSpace: Int, pageSpacing: Int): Int =
            ((availableSpace - pageSpacing * (viewableItems - 1)) / viewableItems).coerceAtLeast(0)
    }
}
