package com.raltetia.roktux

import com.raltetia.roktux.event.RoktUxEvent

/**
 * File-private default; it does nothing with any UX event.
 */
private val RoktLayoutNoOpUxEventHandler: (RoktUxEvent) -> Unit = {}
