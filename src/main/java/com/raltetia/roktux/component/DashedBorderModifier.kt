/*
 * Adds a cached draw step that draws the content first and then strokes a dashed rounded rectangle
 * on top of it. Stroke width and corner radius are given in dp and converted to pixels inside the
 * cache block.
 */
package com.raltetia.roktux.component

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * Draws a dashed rounded border over the content; apply it as `DashedBorderModifier(...)(modifier)`.
 */
internal class DashedBorderModifier(
    private val color: Color,
    private val strokeWidth: Float,
    private val cornerRadiusDp: Float
) : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier = modifier.then(
        // The draw block is rebuilt only when the size or density changes
        Modifier.drawWithCache {
            val strokePx = strokeWidth.dp.toPx()
            val cornerRadiusPx = cornerRadiusDp.dp.toPx()
            // Dash and gap are fixed at 10 pixels each, not dp, so dashes are physically shorter
            // on denser screens. Phase 0 starts the path with a dash.
            val interval = 10f
            val pathEffect = PathEffect.dashPathEffect(
                floatArrayOf(interval, interval), 0f
            )
            onDrawWithContent {
                drawContent()
                // The stroke is centred on the bounds edge, so half its width falls outside the
                // layout and a parent may clip it.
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
    )
}
