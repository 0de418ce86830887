/*
 * Holds helpers for container and WHEN components. findWrappedChild lets a parent read layout
 * properties through WHEN wrappers. evaluatePredicates decides whether a predicate list holds for
 * the given breakpoint, dark mode and offer state, reducing each predicate to an integer
 * comparison through compare. all() stops at the first false predicate, and a custom-state key
 * missing from the offer state is compared as 0.
 */
package com.raltetia.roktux.component

import com.raltetia.modelmapper.uimodel.BooleanWhenUiCondition
import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel
import com.raltetia.modelmapper.uimodel.OrderableWhenUiCondition
import com.raltetia.modelmapper.uimodel.WhenUiPredicate
import com.raltetia.roktux.viewmodel.layout.OfferUiState

import kotlinx.collections.immutable.ImmutableList

/**
 * The node a WHEN wrapper stands for: its first non-null child, unwrapped recursively. A WHEN
 * without children, and any other node, is returned as it is.
 */
internal fun findWrappedChild(child: LayoutSchemaUiModel): LayoutSchemaUiModel =
    if (child is LayoutSchemaUiModel.WhenUiModel) {
        // Recursion goes through nested wrappers, so WHEN(WHEN(text)) yields the text, while a
        // WHEN whose children are all null yields itself.
        child.children.firstOrNull { it != null }?.let(::findWrappedChild) ?: child
    } else {
        child
    }

/**
 * True when every predicate holds; no predicates at all also count as true.
 */
internal fun evaluatePredicates(
    predicates: ImmutableList<WhenUiPredicate>?,
    breakpointIndex: Int,
    isDarkModeEnabled: Boolean,
    offerState: OfferUiState,
): Boolean = predicates.orEmpty().all { predicate ->
    when (predicate) {
        is WhenUiPredicate.Breakpoint -> predicate.condition.compare(breakpointIndex, predicate.value)
        is WhenUiPredicate.DarkMode -> when (predicate.condition) {
            BooleanWhenUiCondition.IsTrue -> isDarkModeEnabled
            BooleanWhenUiCondition.IsFalse -> !isDarkModeEnabled
        }
        is WhenUiPredicate.Position -> {
            // -1 stands for the last offer
            val position = if (predicate.value == -1) offerState.lastOfferIndex else predicate.value
            // Example: with lastOfferIndex 4, a predicate with value -1 and condition Is holds
            // only while currentOfferIndex is 4.
            predicate.condition.compare(offerState.currentOfferIndex, position)
        }
        is WhenUiPredicate.CustomState -> predicate.condition.compare(
            offerState.customState[predicate.key] ?: 0,
            predicate.value,
        )
    }
}

/** Compares the actual value on the left with the predicate's value on the right. */
private fun OrderableWhenUiCondition.compare(actual: Int, value: Int): Boolean = when (this) {
    // The when has no else, so it must stay exhaustive and a new condition fails to compile until
    // it gets a branch here. IsBelow and IsAbove are strict: IsBelow 2 with breakpoint 2 is false.
    OrderableWhenUiCondition.Is -> actual == value
    OrderableWhenUiCondition.IsNot -> actual != value
    OrderableWhenUiCondition.IsBelow -> actual < value
    OrderableWhenUiCondition.IsAbove -> actual > value
}
