package com.raltetia.roktux.utils

/**
 * Data class that encapsulates information about a component's visibility status
 *
 * @property visible Whether the component is visible
 * @property obscured Whether the component is obscured
 * @property incorrectlySized Whether the component is incorrectly sized
 */
data class ComponentVisibilityInfo(
    val visible: Boolean,
    val obscured: Boolean,
    val incorrectlySized: Boolean
)
