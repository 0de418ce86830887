/*
 * Sends the FirstOfferLoaded object to onEventSent once per call; the body itself never suspends.
 */
package com.raltetia.roktux.component

import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent.FirstOfferLoaded

/**
 * Forward [LayoutEvent.FirstOfferLoaded] to [onEventSent].
 */
internal suspend fun sendFirstOfferLoaded(onEventSent: (LayoutEvent) -> Unit) {
    onEventSent(FirstOfferLoaded)
}
