/*
 * Names the two places a link can open, and nothing else.
 */
package com.raltetia.modelmapper.uimodel

/**
 * Where a link opens: in the app's browser (Internally) or outside the app (Externally).
 */
enum class OpenLinks {
    Internally,
    Externally,
}
