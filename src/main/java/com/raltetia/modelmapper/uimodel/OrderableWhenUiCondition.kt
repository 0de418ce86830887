/*
 * Comparisons that Breakpoint, Position and CustomState predicates apply to their value.
 */
package com.raltetia.modelmapper.uimodel

enum class OrderableWhenUiCondition {
    Is,
    IsNot,
    IsBelow,
    IsAbove,
}
