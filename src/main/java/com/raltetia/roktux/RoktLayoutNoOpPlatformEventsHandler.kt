package com.raltetia.roktux

import com.raltetia.roktux.event.RoktPlatformEventsWrapper

/**
 * Default handler that drops platform event batches without acting.
 * File-private default that discards every platform events wrapper it gets.
 */
private val RoktLayoutNoOpPlatformEventsHandler: (RoktPlatformEventsWrapper) -> Unit = {}
