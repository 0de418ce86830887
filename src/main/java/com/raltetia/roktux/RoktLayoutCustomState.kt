package com.raltetia.roktux

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaverScope

// Saves the custom state map as-is for a map saver.
internal val RoktLayoutCustomState: SaverScope.(MutableState<Map<String, Int>>) -> Map<String, Any> = {
    it.value
}
