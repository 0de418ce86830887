/*
 * Enter-transition factory for navigation that returns EnterTransition.None for every destination,
 * so screens appear without animation.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

internal object NoEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        EnterTransition.None
}
