package com.raltetia.roktux.component

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize

/**
 * Lambda that writes the received width into [viewWidthState].
 */
internal class ViewWidthUpdater(
    private val viewWidthState: MutableIntState,
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        // Only the width is stored, so a change in height alone rewrites the same value.
        viewWidthState.intValue = size.width
    }
}
