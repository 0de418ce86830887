/*
 * The two directions a progression can run: forward and backward.
 */
package com.raltetia.modelmapper.uimodel

enum class ProgressionDirection {
    Forward,
    Backward,
}
