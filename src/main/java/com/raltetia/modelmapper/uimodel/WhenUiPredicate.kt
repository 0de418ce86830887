/*
 * Conditions tested against the breakpoint index, dark mode, the offer position or a named custom
 * state. The orderable ones compare with Is, IsNot, IsBelow or IsAbove.
 */
package com.raltetia.modelmapper.uimodel

/**
 * One condition of a When node or of a conditional style; a list of them holds when all hold.
 */
sealed interface WhenUiPredicate {
    /** value is a breakpoint index. */
    data class Breakpoint(val condition: OrderableWhenUiCondition, val value: Int) : WhenUiPredicate

    /**
     * Tests dark mode alone, so it takes a boolean condition and no ordering or value.
     */
    data class DarkMode(val condition: BooleanWhenUiCondition) : WhenUiPredicate

    /** value is a zero-based offer index; -1 stands for the last offer. */
    data class Position(val condition: OrderableWhenUiCondition, val value: Int) : WhenUiPredicate

    /** A custom state that was never set counts as 0. */
    data class CustomState(
        val key: String,
        val condition: OrderableWhenUiCondition,
        val value: Int,
    ) : WhenUiPredicate
}
