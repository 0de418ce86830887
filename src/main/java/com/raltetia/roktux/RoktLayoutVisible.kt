/*
 * Creates a new mutable visibility flag that starts as true.
 */
package com.raltetia.roktux

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val RoktLayoutVisible: () -> MutableState<Boolean> = {
    mutableStateOf(true)
}
