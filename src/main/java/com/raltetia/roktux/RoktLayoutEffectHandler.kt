package com.raltetia.roktux

import android.content.ActivityNotFoundException
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.raltetia.roktux.utils.AnimationState
import com.raltetia.roktux.utils.openUrl
import com.raltetia.roktux.viewmodel.layout.LayoutContract

/**
 * Handles various types of layout effects such as closing the layout or opening external or internal URLs.
 *
 * Depending on the effect type, it will:
 * - Close the layout with an exit animation and store the close callback.
 * - Open an external URL, passing along the effect's close callback.
 * - Open an internal URL using the custom tab launcher, reporting a failure to open to the effect.
 *
 * @param effect The `LayoutContract.LayoutEffect` emitted by the layout, which defines the action to perform.
 * @param context The Android `Context` used to open URLs.
 * @param customTabLauncher The `ManagedActivityResultLauncher` used to launch custom tabs for internal links.
 * @param animateLayoutExit A `MutableState` controlling whether the layout should animate out.
 * @param onLayoutExit A `MutableState` containing a callback function that will be triggered when the layout is closed.
 * @param currentUrlEffect A `MutableState` holding the current effect if it's of type `OpenUrlExternal`.
 */
internal suspend fun handleLayoutEffect(
    effect: LayoutContract.LayoutEffect,
    context: Context,
    customTabLauncher: ManagedActivityResultLauncher<LayoutContract.LayoutEffect.OpenUrlInternal, () -> Unit>,
    animateLayoutExit: MutableState<AnimationState>,
    onLayoutExit: MutableState<() -> Unit>,
    currentUrlEffect: MutableState<LayoutContract.LayoutEffect.OpenUrlExternal?>
) {
    // Effect types other than these three fall through and do nothing.
    if (effect is LayoutContract.LayoutEffect.CloseLayout) {
        animateLayoutExit.value = AnimationState.Hide
        // The close callback is only stored here, not called.
        onLayoutExit.value = effect.onClose
    } else if (effect is LayoutContract.LayoutEffect.OpenUrlExternal) {
        // Stored before opening so the completion lambda can check that this effect is still the
        // current one.
        currentUrlEffect.value = effect
        // A failure to open clears the state and reports the error to the effect.
        openUrl(
            context,
            effect.url,
            effect.id,
            effect.onClose,
            RoktLayoutUrlEffectErrorHandler(effect, currentUrlEffect)
        )
    } else if (effect is LayoutContract.LayoutEffect.OpenUrlInternal) {
        // The launcher's result is a callback, which the result handler runs.
        try {
            customTabLauncher.launch(effect)
        } catch (e: ActivityNotFoundException) {
            effect.onError(effect.url, e)
        }
    }
}
