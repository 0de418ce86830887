package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.foundation.layout.PaddingValues

internal object PaddingToVectorConverter : (PaddingValues?) -> AnimationVector4D {
    /**
     * A null padding encodes as all zeros, which the reverse converter turns back into null.
     */
    override fun invoke(padding: PaddingValues?): AnimationVector4D = AnimationVector4D(
        v1 = padding?.calculateTopPadding()?.value ?: 0f,
        v2 = padding?.calculateTopPadding()?.value ?: 0f,
        v3 = padding?.calculateTopPadding()?.value ?: 0f,
        v4 = padding?.calculateTopPadding()?.value ?: 0f,
    )
}
