/*
 * Case changes for text; None leaves the text as written.
 */
package com.raltetia.modelmapper.uimodel

enum class TextUiTransform {
    Capitalize,
    Lowercase,
    Uppercase,
    None,
}
