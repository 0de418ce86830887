/*
 * Each speed pairs fade and slide durations; Unknown uses 500 for both.
 */
package com.raltetia.modelmapper.uimodel

enum class AnimationSpeed(val fadeInOutDuration: Int, val slideInOutDuration: Int) {
    Slow(1000, 2000),
    Medium(400, 1000),
    Fast(200, 200),
    Unknown(500, 500)
}
