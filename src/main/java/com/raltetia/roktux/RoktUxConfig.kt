/*
 * Holds the host's settings: image loading, colour mode, fonts, link handling, edge-to-edge
 * drawing and view-state hooks. The fonts are turned into Compose FontFamilies on first use.
 */
package com.raltetia.roktux

import android.content.Context
import android.content.res.AssetManager
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import coil.ImageLoader

/**
 * Gives the image loader the layout uses; the default builds a Coil loader from the context.
 */
fun interface ImageHandlingStrategy {
    /**
     * Takes the Context to build the loader for. As a fun interface it can be a lambda, as the
     * default in RoktUxConfig is.
     */
    fun getImageLoader(context: Context): ImageLoader
}

/**
 * viewState is where the layout starts; viewStateChange hears of each change.
 */
data class ViewStateConfig(
    val viewState: RoktViewState? = null,
    val viewStateChange: ((RoktViewState) -> Unit)? = null,
)

/**
 * The host's configuration. fonts maps a font-family name used in the response to its FontItems;
 * an entry named "rokt-icons" replaces the bundled icon font. AssetFontItems are read through
 * assetManager.
 */
data class RoktUxConfig(
    val imageHandlingStrategy: ImageHandlingStrategy = ImageHandlingStrategy { ImageLoader(it) },
    val colorMode: ColorMode? = null,
    val fonts: Map<String, List<FontItem>> = emptyMap(),
    val handleUrlByApp: Boolean = false,
    val edgeToEdgeDisplay: Boolean = true,
    val viewStateConfig: ViewStateConfig? = null,
    val assetManager: AssetManager? = null,
) {
    // Built once per instance, on first read. Each family name maps to one FontFamily of all its
    // items, so two items under "Body" give one two-font family. An AssetFontItem with no
    // assetManager makes this read throw IllegalArgumentException.
    val composeFontMap: Map<String, FontFamily>? by lazy {
        fonts.mapValues { (_, items) -> FontFamily(items.map { it.toComposeFont(assetManager) }) }
    }
}

/**
 * FontWeight accepts only 1 to 1000, so a weight outside that range fails here.
 */
private fun FontItem.toComposeFont(assetManager: AssetManager?): Font = when (this) {
    is ResourceFontItem -> Font(resId, FontWeight(weight.weight), FontStyle(style.value))
    is AssetFontItem -> Font(path, requireNotNull(assetManager), FontWeight(weight.weight), FontStyle(style.value))
}
