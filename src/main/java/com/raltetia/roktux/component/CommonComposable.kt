/*
 * Maps a list of when-predicates to a conditional style state, evaluated against the current
 * breakpoint index, dark mode flag and offer state.
 */
package com.raltetia.roktux.component

import androidx.compose.runtime.Composable

import com.raltetia.modelmapper.uimodel.ConditionalStyleState
import com.raltetia.modelmapper.uimodel.WhenUiPredicate
import com.raltetia.roktux.viewmodel.layout.OfferUiState

import kotlinx.collections.immutable.ImmutableList

@Composable
internal fun evaluateState(
    predicates: ImmutableList<WhenUiPredicate>?,
    breakpointIndex: Int,
    isDarkModeEnabled: Boolean,
    offerState: OfferUiState,
): ConditionalStyleState? {
    // An empty list counts as null, so both give a null state.
    val predicates = predicates?.ifEmpty { null }

    return predicates?.let {
        val transition = evaluatePredicates(
            predicates = it,
            breakpointIndex = breakpointIndex,
            isDarkModeEnabled = isDarkModeEnabled,
            offerState = offerState,
        )

        // Only true yields Transition; any other result gives Normal.
        when (transition) {
            true -> ConditionalStyleState.Transition
            else -> ConditionalStyleState.Normal
        }
    }
}
