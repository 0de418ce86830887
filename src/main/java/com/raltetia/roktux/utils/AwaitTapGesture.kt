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
    // Ends once the first pointer is no longer pressed. onTap fires only if its release is
    // changes[0].
    do {
        val event = awaitPointerEvent(pass = pass)
        val change = event.changes[0]
        if (change.id == firstDown.id && !change.pressed) {
            if (shouldConsume) {
                change.consume()
            }
            onTap()
        }
    } while (event.changes.any { it.id == firstDown.id && it.pressed })
}
