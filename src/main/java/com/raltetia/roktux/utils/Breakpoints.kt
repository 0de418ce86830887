/*
 * Picks the breakpoint index for the current window width.
 */
package com.raltetia.roktux.utils

import android.app.Activity

import kotlinx.collections.immutable.ImmutableList

/**
 * The index of the widest breakpoint whose minimum width, in dp, fits the window; 0 when none
 * fits.
 */
internal fun Activity.calculateBreakpoint(breakpoints: ImmutableList<Int>): Int {
    val metrics = resources.displayMetrics
    val widthDp = metrics.widthPixels / metrics.density
    // Example: breakpoints [0, 600, 900] at 720 dp give index 1, and a result of -1 from
    // indexOfLast becomes 0.
    return breakpoints.indexOfLast { it <= widthDp }.coerceAtLeast(0)
}
