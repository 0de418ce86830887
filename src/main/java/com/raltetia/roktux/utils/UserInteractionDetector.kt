/*
 * Adds a pointer modifier that reports finished gestures on a layout node.
 */
package com.raltetia.roktux.utils

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel

/** Calls onInteraction each time the finger that started a gesture lifts, without consuming it. */
internal fun Modifier.userInteractionDetector(model: LayoutSchemaUiModel, onInteraction: () -> Unit): Modifier =
    pointerInput(model) {
        // Keyed on model, so a new model restarts detection; each gesture gets a fresh
        // UserInteractionGesture.
        awaitEachGesture {
            with(UserInteractionGesture(onInteraction)) { handleGesture() }
        }
    }
