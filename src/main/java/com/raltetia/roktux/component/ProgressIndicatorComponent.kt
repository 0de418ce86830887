/*
 * Renders a progress indicator as a LazyRow of page markers. Render derives the page count from
 * the offer state and builds one label per page by putting the page number into the model's text.
 * It then hands everything to IndicatorItemsLazyRowContent, which receives this component and so
 * can draw each item with IndicatorItemComponent. Semantics are split: the row merges its
 * descendants and carries the position description, while each item clears its own, so a screen
 * reader hears the row once rather than every marker.
 */
package com.raltetia.roktux.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow

import com.raltetia.modelmapper.uimodel.IndicatorStyleUiModel
import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

import kotlin.math.ceil

/**
 * Draws one indicator item per page of viewable offers, styled as seen, active or upcoming by
 * [IndicatorItemsLazyRowContent]. Screen readers get the whole row as one description.
 */
internal class ProgressIndicatorComponent(
    @Suppress("UNUSED_PARAMETER") factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComposableComponent<LayoutSchemaUiModel.ProgressIndicatorUiModel> {

    /** Filled with the current and the last offer index by [AccessibilityDescriptionSemantics]. */
    val accessibilityReadOutText: String = "Offer %d of %d"

    /**
     * Example of the page count: lastOfferIndex 4 and viewableItems 2 give ceil(5 / 2) = 3 pages.
     * A viewableItems of 0 is treated as 1, which gives 5 pages, one per offer.
     */
    @Composable
    override fun Render(
        model: LayoutSchemaUiModel.ProgressIndicatorUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        // One page per group of viewable offers, the last one possibly partly filled
        val totalPages = ceil(
            (offerState.lastOfferIndex + 1).toDouble() / offerState.viewableItems.coerceAtLeast(1),
        ).toInt()
        // Keyed on the text and the page count, so the labels are rebuilt only when either
        // changes. With the text "{position}" and 3 pages the list is "1", "2", "3"; a text
        // without the placeholder is repeated unchanged.
        val textList = remember(model.indicatorText, totalPages) {
            List(totalPages) { page -> model.indicatorText.replace("{position}", (page + 1).toString()) }
        }
        // Only the arrangement and the alignment bias are used from these properties; the bias
        // sets the vertical alignment of the items inside the row.
        val containerUiProperties = modifierFactory.createContainerUiProperties(
            containerProperties = model.containerProperties,
            breakpointIndex = breakpointIndex,
            isPressed = isPressed,
        )

        // The model's modifiers come before the caller's modifier here, the reverse of
        // OverlayComponent's order. startPosition is clamped to 0..totalPages, so 5 with 3 pages
        // becomes 3 and a negative value becomes 0.
        LazyRow(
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
                // The row is read as one node carrying the position description
                .semantics(mergeDescendants = true, properties = RenderSemantics)
                .semantics(properties = AccessibilityDescriptionSemantics(model, this, offerState)),
            horizontalArrangement = containerUiProperties.horizontalArrangement,
            verticalAlignment = BiasAlignment.Vertical(containerUiProperties.alignmentBias),
            content = IndicatorItemsLazyRowContent(
                totalPages = totalPages,
                // Kept within the pages, as items before it are skipped
                startPosition = model.startPosition.coerceIn(0, totalPages),
                offerState = offerState,
                model = model,
                component = this,
                textList = textList,
                isPressed = isPressed,
                isDarkModeEnabled = isDarkModeEnabled,
                breakpointIndex = breakpointIndex,
                onEventSent = onEventSent,
            ),
        )
    }

    /**
     * Draws one indicator item; styles missing from [indicatorConfig] come from [defaultIndicator].
     */
    @Composable
    fun IndicatorItemComponent(
        indicatorConfig: IndicatorStyleUiModel,
        defaultIndicator: IndicatorStyleUiModel,
        text: String,
        isPressed: Boolean,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        offerState: OfferUiState,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        // Text styles and modifiers fall back to defaultIndicator as whole values, not entry by
        // entry, so a config with any text styles replaces all the default ones. The style is
        // resolved with the same breakpoint, press, dark-mode and offer state as the row.
        val textStyleUiState = modifierFactory.createTextStyle(
            value = text,
            styles = indicatorConfig.textStyles ?: defaultIndicator.textStyles,
            breakpointIndex = breakpointIndex,
            isPressed = isPressed,
            isDarkModeEnabled = isDarkModeEnabled,
            offerState = offerState,
            onEventSent = onEventSent,
        )

        // conditionalTransitionModifiers is null, so an item's look comes only from the config or
        // default modifiers.
        Box(
            modifier = modifierFactory
                .createModifier(
                    ownModifiers = indicatorConfig.ownModifiers ?: defaultIndicator.ownModifiers,
                    conditionalTransitionModifiers = null,
                    breakpointIndex = breakpointIndex,
                    isPressed = isPressed,
                    isDarkModeEnabled = isDarkModeEnabled,
                    offerState = offerState,
                )
                // Items are not read one by one; the row describes the position
                .clearAndSetSemantics(IndicatorItemSemantics),
            contentAlignment = Alignment.Center,
        ) {
            // The label is cut with an ellipsis once it passes the resolved line limit.
            Text(
                text = textStyleUiState.value,
                style = textStyleUiState.textStyle,
                maxLines = textStyleUiState.lineLimit,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
