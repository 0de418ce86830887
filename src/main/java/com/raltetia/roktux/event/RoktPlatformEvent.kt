package com.raltetia.roktux.event

/**
 * One thing that happened in a layout; equal events are sent once.
 */
data class RoktPlatformEvent(
    val eventType: String,
    val pluginId: String,
    val location: String,
    val startTimeStamp: Long,
    val metadata: Map<String, String> = emptyMap(),
)
