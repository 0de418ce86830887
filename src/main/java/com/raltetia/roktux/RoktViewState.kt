package com.raltetia.roktux

/**
 * Where a layout is: a host keeps it to restore the layout later, and is told of each change.
 */
data class RoktViewState(
    val pluginId: String = "",
    val offerIndex: Int = 0,
    val customStates: Map<String, Int> = emptyMap(),
    val offerCustomStates: Map<String, Map<String, Int>> = emptyMap(),
    val pluginDismissed: Boolean = false,
)
