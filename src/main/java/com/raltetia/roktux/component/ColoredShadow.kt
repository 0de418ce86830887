/*
 * Paints a rounded-rectangle shadow behind a DrawScope's content and is meant to be used as a
 * draw-behind block. The shadow rectangle is the content bounds grown by spread on every side and
 * moved by the offsets, all given in dp and converted to pixels. The content's own rounded
 * rectangle is clipped out, so only the shadow outside the content is painted. The shadow is
 * blurred only when blurRadius is non-zero.
 */
package com.raltetia.roktux.component

import android.graphics.BlurMaskFilter
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp

internal class ColoredShadow(
    private val spread: Float,
    private val offsetX: Float,
    private val offsetY: Float,
    private val color: Color,
    private val blurRadius: Float,
    private val cornerRadiusDp: Float,
) : (DrawScope) -> Unit {
    override fun invoke(drawBehind: DrawScope) = with(drawBehind) {
        drawIntoCanvas { canvas ->
            val paint = Paint()

            val spreadPx = spread.dp.toPx()
            // Example: spread 4 and offsetX 2 at density 2 give left = -8 + 4 = -4 px, so the
            // shadow starts 4 px left of the content.
            val left = 0f - spreadPx + offsetX.dp.toPx()
            val top = 0f - spreadPx + offsetY.dp.toPx()
            val right = size.width + spreadPx + offsetX.dp.toPx()
            val bottom = size.height + spreadPx + offsetY.dp.toPx()

            val frameworkPaint = paint.asFrameworkPaint()
            frameworkPaint.color = color.toArgb()
            // A zero blur radius sets no mask filter, so the shadow edge stays sharp.
            if (blurRadius.dp != 0.dp) {
                frameworkPaint.maskFilter = BlurMaskFilter(
                    blurRadius.dp.toPx(),
                    BlurMaskFilter.Blur.NORMAL,
                )
            }

            val rectPath = Path().apply {
                addRoundRect(
                    RoundRect(
                        Rect(0f, 0f, size.width, size.height),
                        CornerRadius(cornerRadiusDp.dp.toPx(), cornerRadiusDp.dp.toPx())
                    )
                )
            }

            // Clip out the content bounds so the shadow is not drawn inside the content
            clipPath(
                path = rectPath,
                clipOp = ClipOp.Difference
            ) {
                // The shadow reuses the content's corner radius instead of growing it by spread.
                val shadowPath = Path().apply {
                    addRoundRect(
                        RoundRect(
                            Rect(left, top, right, bottom),
                            CornerRadius(cornerRadiusDp.dp.toPx(), cornerRadiusDp.dp.toPx())
                        )
                    )
                }
                // The framework paint behind this Paint carries the colour and blur filter, so
                // drawing with it applies both.
                canvas.drawPath(shadowPath, paint)
            }
        }
    }
}
