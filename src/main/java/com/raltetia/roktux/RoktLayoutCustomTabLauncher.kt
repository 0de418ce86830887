/*
 * Handles a launch result by invoking the callback it receives, and does nothing else.
 */
package com.raltetia.roktux

internal val RoktLayoutCustomTabLauncher: (() -> Unit) -> Unit = { result ->
    result()
}
