/*
 * Composable effect that reports FirstOfferLoaded to the layout when it enters composition.
 */
package com.raltetia.roktux.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.raltetia.roktux.viewmodel.layout.LayoutContract

@Composable
internal fun firstOfferLoadedEffect(
    onEventSent: (LayoutContract.LayoutEvent) -> Unit,
) {
    // Keyed on Unit, so recomposition does not resend the event.
    LaunchedEffect(Unit) {
        onEventSent(LayoutContract.LayoutEvent.FirstOfferLoaded)
    }
}
