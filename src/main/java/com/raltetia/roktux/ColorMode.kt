/*
 * Three color choices, annotated @Immutable so Compose can treat them as stable.
 */
package com.raltetia.roktux

import androidx.compose.runtime.Immutable

@Immutable
enum class ColorMode {
    LIGHT,
    DARK,
    SYSTEM
}
