/*
 * Measures how much of a composable node is visible within its host view.
 */
package com.raltetia.roktux.utils

import android.graphics.Rect
import android.view.View
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow

/**
 * Visible when part of the node is on screen inside the view; obscured when only part is;
 * incorrectly sized when the node has no area.
 */
internal fun getComponentVisibilityInfo(
    layoutCoordinates: LayoutCoordinates,
    view: View,
    isComposeView: Boolean,
): ComponentVisibilityInfo {
    val bounds = layoutCoordinates.boundsInWindow()
    val visibleRect = Rect()
    // For a Compose host the view must also be shown, which needs it and all its ancestors to be
    // visible.
    val viewShown = view.getGlobalVisibleRect(visibleRect) && (!isComposeView || view.isShown)
    val visible = viewShown && !bounds.isEmpty
    // Example: a 100×200 node whose bounds in the window are 100×50 is visible but obscured,
    // because 5000 < 20000.
    val fullArea = layoutCoordinates.size.width.toFloat() * layoutCoordinates.size.height
    return ComponentVisibilityInfo(
        visible = visible,
        obscured = visible && bounds.width * bounds.height < fullArea,
        incorrectlySized = fullArea == 0f,
    )
}
