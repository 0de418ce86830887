package com.raltetia.roktux.utils

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Tracks which [PointerId] started a touch gesture and fires [onInteraction]
 * when that pointer lifts.
 */
internal class UserInteractionGesture(private val onInteraction: () -> Unit) {

    /**
     * Runs the gesture loop. Must be called inside an [AwaitPointerEventScope] block.
     *
     * - Waits for a [PointerInputChange] with `pressed = true` (first touch down)
     * - Loops until the finger lifts
     *     - If the same [PointerId] lifts -> fires [onInteraction]
     * - A second finger that touches and leaves while the first is still down does **not** trigger [onInteraction]
     */
    suspend fun AwaitPointerEventScope.handleGesture() {
        // Initial pass sees the down before child handlers; awaitFirstDown here does not consume
        // it.
        val firstDown = awaitFirstDown(pass = PointerEventPass.Initial)
        while (true) {
            // Final pass lets children such as buttons handle the event before this check runs.
            val event = awaitPointerEvent(pass = PointerEventPass.Final)
            // Any change in the event may be the first-down pointer's.
            if (event.changes.any { it.id == firstDown.id && !it.pressed }) {
                // First finger (touched down first) just lifted
                onInteraction()
            }
            // The loop also ends when an event carries no change for the first pointer.
            if (event.changes.all { !(it.id == firstDown.id && it.pressed) }) {
                // The first finger is no longer pressed, end of the gesture.
                break
            }
        }
    }
}
