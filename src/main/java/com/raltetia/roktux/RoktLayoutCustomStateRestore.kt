package com.raltetia.roktux

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Restores the custom state, keeping only the integer entries.
internal val RoktLayoutCustomStateRestore: (Map<String, Any?>) -> MutableState<Map<String, Int>>? = {
    mutableStateOf(it.filterValues { value -> value is Int }.mapValues { entry -> entry.value as Int })
}
