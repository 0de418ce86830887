/*
 * Renders a layout model's image with Coil's AsyncImage, picking the URL from the theme and
 * styling it through the modifier factory for the current breakpoint, press and offer state. A
 * remembered failure flag removes the image from composition after a load error.
 */
package com.raltetia.roktux.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.roktux.di.layout.LocalLayoutComponent
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

class ImageComponent(
    private val modifierFactory: ModifierFactory,
) : ComposableComponent<LayoutSchemaUiModel.ImageUiModel> {

    @Composable
    override fun Render(
        model: LayoutSchemaUiModel.ImageUiModel,
        modifier: Modifier,
        isPressed: Boolean,
        offerState: OfferUiState,
        isDarkModeEnabled: Boolean,
        breakpointIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit
    ) {
        // Once loading fails the image is no longer rendered; reset when the theme changes.
        val imageLoadFailed = remember(isDarkModeEnabled) { mutableStateOf(false) }
        // In dark mode a null darkUrl falls back to lightUrl; in light mode darkUrl is ignored.
        val url = if (isDarkModeEnabled) (model.darkUrl ?: model.lightUrl) else (model.lightUrl)
        if (!imageLoadFailed.value) {
            val request = ImageRequest.Builder(LocalContext.current)
                .data(url)
                .build()
            // The loader comes from the layout component provided as a composition local, so an
            // ImageLoader must be registered there.
            val imageLoader = LocalLayoutComponent.current.get(ImageLoader::class.java)
            val imageModifier = modifierFactory.createModifier(
                ownModifiers = model.ownModifiers,
                conditionalTransitionModifiers = model.conditionalTransitionModifiers,
                breakpointIndex = breakpointIndex,
                isPressed = isPressed,
                isDarkModeEnabled = isDarkModeEnabled,
                offerState = offerState
            )

            // The caller's modifier comes first, so it wraps the model-driven modifiers.
            val combinedModifier = modifier.then(
                imageModifier.semantics {
                    // Null or blank alt text hides the image from accessibility services instead
                    // of announcing it without a description.
                    if (model.alt.isNullOrBlank()) {
                        invisibleToUser()
                    }
                }
            )

            AsyncImage(
                model = request,
                contentDescription = model.alt,
                imageLoader = imageLoader,
                modifier = combinedModifier,
                onError = {
                    imageLoadFailed.value = true
                }
            )
        }
    }
}
