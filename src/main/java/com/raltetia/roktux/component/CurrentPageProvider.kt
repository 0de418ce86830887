/*
 * Exposes a PagerState's current page index as a no-argument function.
 */
package com.raltetia.roktux.component

import androidx.compose.foundation.pager.PagerState

internal class CurrentPageProvider(
    private val pagerState: PagerState,
) : () -> Int {
    override fun invoke(): Int = pagerState.currentPage
}
