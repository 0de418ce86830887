/*
 * Provides an exit callback that does nothing when it is invoked.
 */
package com.raltetia.roktux

internal val RoktLayoutOnLayoutExit: () -> Unit = {}
