/*
 * Names the three phases that the animation modifiers key their effects on.
 */
package com.raltetia.roktux.utils

/**
 * Drives enter and exit animations: Show fades or slides in, Hide out; Initial is before either.
 */
enum class AnimationState {
    Initial,
    Show,
    Hide,
}
