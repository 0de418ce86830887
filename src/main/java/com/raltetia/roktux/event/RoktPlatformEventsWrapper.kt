package com.raltetia.roktux.event

import com.raltetia.roktux.RoktIntegrationConfig

/**
 * A batch of platform events with what the device and app are.
 */
data class RoktPlatformEventsWrapper(
    val integrationConfig: RoktIntegrationConfig,
    val events: List<RoktPlatformEvent>,
)
