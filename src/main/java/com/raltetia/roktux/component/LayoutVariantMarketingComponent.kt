/*
 * Looks up the layout of offerState.currentOfferIndex among the offers of the ModelMapper's saved
 * plugin, then renders it through the factory with every render input passed on unchanged.
 */
package com.raltetia.roktux.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.raltetia.modelmapper.ModelMapper
import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.roktux.di.layout.LocalLayoutComponent
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Draws the layout of the offer at offerState.currentOfferIndex, so a distribution picks the offer
 * by the offer state it passes down.
 */
internal class LayoutVariantMarketingComponent(
    private val factory: LayoutUiModelFactory,
) : ComposableComponent<LayoutSchemaUiModel.MarketingUiModel> {

    @Composable
    override fun Render(
        model: LayoutSchemaUiModel.MarketingUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        val modelMapper = LocalLayoutComponent.current.get(ModelMapper::class.java)
        // Remembered per mapper instance, so the offer list is read once while this stays
        // composed, and a change of index reuses the cached list.
        val offers = remember(modelMapper) { modelMapper.getSavedPlugin().offers }

        // An index outside the mapped offers renders nothing
        val offerLayout = offers.getOrNull(offerState.currentOfferIndex) ?: return

        // The offer's layout becomes the model. modifier and offerState are passed as given, so
        // nested nodes see the same current offer.
        factory.CreateComposable(
            model = offerLayout,
            modifier = modifier,
            isPressed = isPressed,
            offerState = offerState,
            isDarkModeEnabled = isDarkModeEnabled,
            breakpointIndex = breakpointIndex,
            onEventSent = onEventSent,
        )
    }
}
