package com.raltetia.roktux.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.raltetia.roktux.utils.AnimationState

@Composable
internal fun firstRenderFocusEffect(
    focusRequester: FocusRequester,
    firstRender: MutableState<Boolean>,
    animationState: MutableState<AnimationState>,
) {
    // Keyed on Unit, so this runs once each time it enters composition; firstRender must outlive
    // this composable for later entries to move focus.
    LaunchedEffect(Unit) {
        // The first run only clears the flag; later runs hide the animation and move focus.
        if (!firstRender.value) {
            animationState.value = AnimationState.Hide
            focusRequester.requestFocus()
        } else {
            firstRender.value = false
        }
    }
}
