/*
 * Waits for a first pointer down, then tracks that same pointer by id until it lifts, calling
 * onTap on its release.
 */
package com.raltetia.roktux.utils

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

internal suspend fun AwaitPointerEventScope.awaitTapGesture(
    pass: PointerEventPass,
    shouldConsume: Boolean,
    onTap: () -> Unit
) {
    val firstDown = awaitFirstDown(pass = pass)
    // Ends once the first pointer is no longer pressed; onTap fires on its release.
    do {
        val event = awaitPointerEvent(pass = pass)
        // If this pointer drops out of an event without a release, the loop ends and onTap never
        // fires.
        val change = event.changes.firstOrNull { it.id == firstDown.id }
        if (change != null && !change.pressed) {
            if (shouldConsume) {
                change.consume()
            }
            onTap()
        }
    } while (event.changes.any { it.id == firstDown.id && it.pressed })
}
