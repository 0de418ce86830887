/*
 * The private constructor limits styles to the two shared instances, Normal (0) and Italic (1).
 */
package com.raltetia.roktux

import kotlin.jvm.JvmField

class FontItemStyle private constructor(internal val value: Int) {
    companion object {
        @JvmField
        val Normal = FontItemStyle(0)

        @JvmField
        val Italic = FontItemStyle(1)
    }
}
