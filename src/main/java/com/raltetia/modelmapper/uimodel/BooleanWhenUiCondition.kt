/*
 * Two-case enum naming whether a condition expects true or false.
 */
package com.raltetia.modelmapper.uimodel

enum class BooleanWhenUiCondition {
    IsTrue,
    IsFalse
}
