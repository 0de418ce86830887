package com.raltetia.roktux

import com.raltetia.roktux.event.RoktUxEvent

/**
 * Default handler that ignores every UX event it receives.
 */
private val RoktLayoutNoOpUxEventHandler: (RoktUxEvent) -> Unit = {}
