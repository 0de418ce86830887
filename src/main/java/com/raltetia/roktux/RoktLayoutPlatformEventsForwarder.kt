/*
 * Wraps each batch of platform events with the integration config that RoktUx returns for the
 * stored context, then passes the wrapper to the platform-event callback. The config is fetched
 * again on every call.
 */
package com.raltetia.roktux

import android.content.Context
import com.raltetia.roktux.event.RoktPlatformEvent
import com.raltetia.roktux.event.RoktPlatformEventsWrapper

internal class RoktLayoutPlatformEventsForwarder(
    private val onPlatformEvent: (RoktPlatformEventsWrapper) -> Unit,
    private val context: Context
) : (List<RoktPlatformEvent>) -> Unit {
    override fun invoke(events: List<RoktPlatformEvent>) {
        onPlatformEvent.invoke(
            RoktPlatformEventsWrapper(
                RoktUx.getIntegrationConfig(context),
                events
            )
        )
    }
}
