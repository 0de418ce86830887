/*
 * Builds the LazyRow page indicators from startPosition up to totalPages, picking a seen, active
 * or default config for each page by comparing its absolute index with the current page, and
 * renders each one through IndicatorItemComponent with its label from textList.
 */
package com.raltetia.roktux.component

import androidx.compose.foundation.lazy.LazyListScope
import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import kotlin.math.ceil

/**
 * Emits the per-item indicator rows for the `LazyRow` used by [ProgressIndicatorComponent].
 *
 * Pages before the current page use the seen indicator, the current page uses the active
 * indicator, and later pages use the default indicator.
 */
internal class IndicatorItemsLazyRowContent(
    private val totalPages: Int,
    private val startPosition: Int,
    private val offerState: OfferUiState,
    private val model: LayoutSchemaUiModel.ProgressIndicatorUiModel,
    private val component: ProgressIndicatorComponent,
    private val textList: List<String>,
    private val isPressed: Boolean,
    private val isDarkModeEnabled: Boolean,
    private val breakpointIndex: Int,
    private val onEventSent: (LayoutContract.LayoutEvent) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(
            count = totalPages - startPosition,
        ) { index ->
            val i = index + startPosition
            val indicatorConfig = when {
                // The current page is ceil(currentOfferIndex / viewableItems). For example, offer
                // 3 with 2 viewable items gives ceil(1.5) = 2, so pages 0 and 1 are seen, and a
                // missing seen config falls back to indicator.
                i < ceil(offerState.currentOfferIndex.toDouble() / offerState.viewableItems) ->
                    model.seenIndicator ?: model.indicator

                // In that example page 2 is active, falling back from the active config to seen,
                // then to the default.
                i == ceil(offerState.currentOfferIndex.toDouble() / offerState.viewableItems).toInt() ->
                    model.activeIndicator ?: model.seenIndicator ?: model.indicator

                else -> model.indicator
            }
            // textList is indexed by absolute page, so it needs at least totalPages entries.
            component.IndicatorItemComponent(
                indicatorConfig,
                model.indicator,
                textList[index + startPosition],
                isPressed,
                isDarkModeEnabled,
                breakpointIndex,
                offerState,
                onEventSent,
            )
        }
    }
}
