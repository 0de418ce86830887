/*
 * Decodes a four-slot animation vector into PaddingValues, the reverse of
 * PaddingToVectorConverter, reading the slots as start, top, end and bottom.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

internal object VectorToPaddingConverter : (AnimationVector4D) -> PaddingValues? {
    override fun invoke(vector: AnimationVector4D): PaddingValues? {
        // All four slots being exactly zero is how a null padding is encoded, so null is returned
        // instead of zero padding.
        val allSidesAreZero = vector.v1.dp == 0.dp && vector.v2.dp == 0.dp && vector.v3.dp == 0.dp && vector.v4.dp == 0.dp

        return if (allSidesAreZero) {
            null
        } else {
            PaddingValues(
                start = vector.v1.dp,
                top = vector.v2.dp,
                end = vector.v3.dp,
                bottom = vector.v4.dp
            )
        }
    }
}
