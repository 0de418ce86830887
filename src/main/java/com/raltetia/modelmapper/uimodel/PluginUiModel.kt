/*
 * Holds the top of a mapped response: the plugin id, settings, breakpoint widths, the outer layout
 * and one layout per offer.
 */
package com.raltetia.modelmapper.uimodel

import kotlinx.collections.immutable.ImmutableList

/**
 * closeOnComplete is true unless the response turns it off.
 */
data class SettingsUiModel(val closeOnComplete: Boolean = true)

/**
 * A mapped experience response. breakpoints holds the minimum window width in dp of each
 * breakpoint, ascending; offers holds each offer's own layout.
 */
data class PluginUiModel(
    val id: String,
    val settings: SettingsUiModel,
    val breakpoints: ImmutableList<Int>,
    val layout: LayoutSchemaUiModel,
    val offers: ImmutableList<LayoutSchemaUiModel>,
)
