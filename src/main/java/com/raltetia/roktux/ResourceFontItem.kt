/*
 * Font entry identified by an integer resource id; weight and style default to Normal.
 */
package com.raltetia.roktux

class ResourceFontItem (
    val resId: Int,
    weight: FontItemWeight = FontItemWeight.Normal,
    style: FontItemStyle = FontItemStyle.Normal
) : FontItem(weight, style)
