package com.raltetia.roktux.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

@OptIn(InternalComposeApi::class)
private class DashedBorderModifier(
    private val color: Color,
    private val strokeWidth: Float,
    private val cornerRadiusDp: Float
) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(composedModifier: Modifier, composer: Composer, changed: Int): Modifier {
        // The group key must stay stable across recompositions, and this group must close at
        // endReplaceableGroup before returning.
        composer.startReplaceableGroup(881283341)

        val densityX = composer.consume(LocalDensity)

        val strokePx = with(densityX) { strokeWidth.dp.toPx() }
        val cornerRadiusPx = with(densityX) { cornerRadiusDp.dp.toPx() }

        // The draw block is rebuilt only when one of its inputs changes
        val invalid = composer.changed(strokePx) or composer.changed(cornerRadiusPx) or composer.changed(color)
        // Composer.Empty means nothing has been stored yet, so the block is built on first
        // composition even when no input changed.
        val remembered = composer.rememberedValue()
        @Suppress("UNCHECKED_CAST")
        val drawBehind: (CacheDrawScope) -> DrawResult = if (!invalid && remembered != Composer.Empty) {
            remembered as (CacheDrawScope) -> DrawResult
        } else {
            val block: (CacheDrawScope) -> DrawResult = { cacheDrawScope ->
                cacheDrawScope.onDrawWithContent {
                    drawContent()
                    // Dash and gap are both 10 px and do not scale with density.
                    val interval = 10f
                    val pathEffect = PathEffect.dashPathEffect(
                        floatArrayOf(interval, interval), 0f
                    )
                    // Drawn after drawContent so the border sits on top of the content. Compose
                    // centres the stroke on the edge, so half its width falls outside the bounds.
                    drawRoundRect(
                        color = color,
                        cornerRadius = CornerRadius(cornerRadiusPx),
                        style = Stroke(
                            width = strokePx,
                            pathEffect = pathEffect
                        )
                    )
                }
            }
            composer.updateRememberedValue(block)
            block
        }
        val result = composedModifier.then(Modifier.drawWithCache(drawBehind))
        composer.endReplaceableGroup()
        return result
    }
}
