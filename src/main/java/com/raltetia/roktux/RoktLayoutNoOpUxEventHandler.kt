package com.raltetia.roktux

import com.raltetia.roktux.event.RoktUxEvent

/**
 * Default handler that ignores every UX event it receives.
 * File-private default; it does nothing with any UX event.
 */
private val RoktLayoutNoOpUxEventHandler: (RoktUxEvent) -> Unit = {}
