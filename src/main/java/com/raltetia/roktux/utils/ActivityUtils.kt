/*
 * Context helpers that find the hosting Activity and its screen height.
 */
package com.raltetia.roktux.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The Activity this context belongs to, unwrapping any ContextWrapper around it. */
internal fun Context.findActivity(): Activity {
    var context = this
    // Activity extends ContextWrapper, so it is found inside the loop; the walk stops at the first
    // context that is not a wrapper.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    throw IllegalStateException("No Activity found for this context")
}

internal fun Activity.getScreenHeightInPixels(): Int = resources.displayMetrics.heightPixels
