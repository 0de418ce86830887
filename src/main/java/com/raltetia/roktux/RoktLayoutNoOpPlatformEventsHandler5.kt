package com.raltetia.roktux

import com.raltetia.roktux.event.RoktPlatformEventsWrapper

/**
 * File-private default that discards every platform events wrapper it gets.
 */
private val RoktLayoutNoOpPlatformEventsHandler: (RoktPlatformEventsWrapper) -> Unit = {}
