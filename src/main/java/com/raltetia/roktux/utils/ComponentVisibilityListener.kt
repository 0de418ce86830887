/*
 * Adds a layout callback that recomputes visibility info on each global positioning and reports it
 * with identifier only when it has changed.
 */
package com.raltetia.roktux.utils

import android.view.View
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import kotlin.jvm.internal.Ref

internal fun Modifier.componentVisibilityListener(
    previousVisibilityInfo: Ref.ObjectRef<ComponentVisibilityInfo>,
    callback: (Int, ComponentVisibilityInfo) -> Unit,
    identifier: Int,
    view: View
): Modifier {
    return onGloballyPositioned { layoutCoordinates: LayoutCoordinates ->
        val isComposeView = view is ComposeView
        getComponentVisibilityInfo(layoutCoordinates, view, isComposeView).let { componentVisibilityInfo ->
            if (componentVisibilityInfo != previousVisibilityInfo.element) {
                previousVisibilityInfo.element = componentVisibilityInfo
                callback.invoke(identifier, componentVisibilityInfo)
            }
        }
    }
}
