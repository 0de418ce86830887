/*
 * Sealed base carrying the weight and style that both shown font entry kinds share.
 */
package com.raltetia.roktux

sealed class FontItem(
    val weight: FontItemWeight,
    val style: FontItemStyle
)
