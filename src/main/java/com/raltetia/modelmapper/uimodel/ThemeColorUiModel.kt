package com.raltetia.modelmapper.uimodel

/**
 * Colours as "#RRGGBB" or "#AARRGGBB"; dark falls back to light when absent.
 */
data class ThemeColorUiModel(
    val light: String,
    val dark: String? = null,
)
