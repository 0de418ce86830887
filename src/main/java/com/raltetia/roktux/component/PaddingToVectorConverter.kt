package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.ui.unit.LayoutDirection

internal object PaddingToVectorConverter : (PaddingValues?) -> AnimationVector4D {
    /**
     * A null padding encodes as all zeros, which the reverse converter turns back into null.
     * Slots are start, top, end, bottom, as the reverse converter reads them; start and end are
     * taken left to right.
     */
    override fun invoke(padding: PaddingValues?): AnimationVector4D = AnimationVector4D(
        v1 = padding?.calculateStartPadding(LayoutDirection.Ltr)?.value ?: 0f,
        v2 = padding?.calculateTopPadding()?.value ?: 0f,
        v3 = padding?.calculateEndPadding(LayoutDirection.Ltr)?.value ?: 0f,
        v4 = padding?.calculateBottomPadding()?.value ?: 0f,
    )
}
