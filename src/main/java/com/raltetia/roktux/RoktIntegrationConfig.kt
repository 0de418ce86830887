package com.raltetia.roktux

/**
 * What the device and the host app are, sent with each batch of platform events.
 */
data class RoktIntegrationConfig(
    val deviceName: String,
    val osVersion: String,
    val appPackage: String,
)
