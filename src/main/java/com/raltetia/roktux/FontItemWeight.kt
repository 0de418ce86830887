/*
 * Defines the nine weights from 100 to 900 as shared instances. The private constructor stops any
 * other value from being created. Named aliases such as Bold point at the same objects as the
 * numbered ones.
 */
package com.raltetia.roktux

import kotlin.jvm.JvmField

/**
 * Equals is not overridden, so weights compare by reference, and Bold == W700 holds only because
 * both name one object.
 */
class FontItemWeight private constructor (internal val weight: Int) {
    companion object {
        @JvmField
        val W100 = FontItemWeight(100)

        @JvmField
        val W200 = FontItemWeight(200)

        @JvmField
        val W300 = FontItemWeight(300)

        @JvmField
        val W400 = FontItemWeight(400)

        @JvmField
        val W500 = FontItemWeight(500)

        @JvmField
        val W600 = FontItemWeight(600)

        @JvmField
        val W700 = FontItemWeight(700)

        @JvmField
        val W800 = FontItemWeight(800)

        @JvmField
        val W900 = FontItemWeight(900)

        /**
         * Assigns an existing instance rather than constructing a new one.
         */
        @JvmField
        val Thin: FontItemWeight = W100

        @JvmField
        val ExtraLight: FontItemWeight = W200

        @JvmField
        val Light: FontItemWeight = W300

        @JvmField
        val Normal: FontItemWeight = W400

        @JvmField
        val Medium: FontItemWeight = W500

        @JvmField
        val SemiBold: FontItemWeight = W600

        @JvmField
        val Bold: FontItemWeight = W700

        @JvmField
        val ExtraBold: FontItemWeight = W800

        @JvmField
        val Black: FontItemWeight = W900
    }
}
