/*
 * Forwards each view state to viewStateChange. It is dropped if viewStateConfig or its callback is
 * null.
 */
package com.raltetia.roktux

internal class RoktLayoutViewStateListener(
    private val roktUxConfig: RoktUxConfig
) : (RoktViewState) -> Unit {
    override fun invoke(it: RoktViewState) {
        roktUxConfig.viewStateConfig?.viewStateChange?.invoke(it)
    }
}
