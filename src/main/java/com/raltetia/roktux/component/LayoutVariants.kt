/*
 * Declares serializable layout variants; a marketing screen variant carries an offer index.
 */
package com.raltetia.roktux.component

import kotlinx.serialization.Serializable

@Suppress("UndocumentedPublicClass")
sealed interface LayoutVariants {

    @Serializable
    data class MarketingScreen(val offerIndex: Int): LayoutVariants
}
