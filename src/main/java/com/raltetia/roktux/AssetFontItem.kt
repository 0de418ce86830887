/*
 * Font entry located by an asset path; weight and style default to Normal.
 */
package com.raltetia.roktux

class AssetFontItem(
    val path: String,
    weight: FontItemWeight = FontItemWeight.Normal,
    style: FontItemStyle = FontItemStyle.Normal
) : FontItem(weight, style)
