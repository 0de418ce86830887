package com.raltetia.roktux

import com.raltetia.roktux.event.RoktPlatformEventsWrapper

/**
 * Default handler that drops platform event batches without acting.
 */
private val RoktLayoutNoOpPlatformEventsHandler: (RoktPlatformEventsWrapper) -> Unit = {}
