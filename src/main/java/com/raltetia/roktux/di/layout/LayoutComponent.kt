/*
 * Holds one layout's bindings keyed by class and exposes them, along with a font map, to Compose
 * through static composition locals.
 */
package com.raltetia.roktux.di.layout

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.FontFamily
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentMapOf

/**
 * The dependency graph of one layout: each binding is found by the class it is bound under.
 */
class LayoutComponent(
    private val bindings: Map<Class<*>, Any>,
    val edgeToEdgeDisplay: Boolean,
) {
    /**
     * Throws IllegalStateException when nothing is bound under clazz.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(clazz: Class<T>): T =
        checkNotNull(bindings[clazz]) { "Nothing is bound for ${clazz.name}" } as T
}

/**
 * Reading this with no provider above it throws.
 */
val LocalLayoutComponent = staticCompositionLocalOf<LayoutComponent> {
    error("No LayoutComponent provided")
}

/** Font families by the name a text style gives, "rokt-icons" among them. */
val LocalFontFamilyProvider = staticCompositionLocalOf<ImmutableMap<String, FontFamily?>> {
    // Empty when nothing is provided, so every name maps to no font.
    persistentMapOf()
}
