/*
 * Creates a new mutable animation state that starts at Show; a close-layout effect later sets it
 * to Hide.
 */
package com.raltetia.roktux

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.raltetia.roktux.utils.AnimationState

internal val RoktLayoutAnimateLayoutExit: () -> MutableState<AnimationState> = {
    mutableStateOf(AnimationState.Show)
}
