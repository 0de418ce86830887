package com.raltetia.roktux.event

/**
 * What the layout tells the host app.
 */
sealed class RoktUxEvent {
    /** The layout finished: it was dismissed before, or no offer is left to show. */
    data class LayoutCompleted(val pluginId: String) : RoktUxEvent()

    /** The user closed the layout. */
    data class LayoutClosed(val pluginId: String) : RoktUxEvent()

    /** The response could not be shown, or the layout failed while showing it. */
    data class LayoutFailure(val pluginId: String? = null) : RoktUxEvent()

    /** The user picked a catalog item; the host runs any purchase. */
    data class CatalogItemSelected(val pluginId: String, val catalogItemId: String) : RoktUxEvent()

    /**
     * With handleUrlByApp the host opens url itself, then calls onClose when the user is back.
     */
    data class OpenUrl(val pluginId: String, val url: String, val onClose: () -> Unit) : RoktUxEvent()
}
