/*
 * Draws a border over a composable's content with its own stroke width for each side, one shared
 * corner radius and an optional dash pattern. The composable part converts the dp inputs to pixels
 * with the current density and picks the path effect. The returned extension lambda captures those
 * values and chains a drawWithCache layer. That layer draws the content, then goes clockwise from
 * the top edge, drawing each side as a line followed by the arc of the next corner.
 */
package com.raltetia.roktux.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.raltetia.modelmapper.uimodel.BorderStyleUiModel

import kotlin.math.min

/**
 * These are positions in strokeWidths, so the list needs at least four entries or indexing fails
 * when the border is drawn.
 */
private const val STROKE_TOP_INDEX = 0
private const val STROKE_RIGHT_INDEX = 1
private const val STROKE_BOTTOM_INDEX = 2
private const val STROKE_LEFT_INDEX = 3

/**
 * Compose measures arc angles in degrees clockwise from the 3 o'clock position, so 270 is the top
 * and each corner sweeps a quarter turn from its start angle.
 */
private const val TOP_RIGHT_CORNER_ANGLE = 270f
private const val BOTTOM_RIGHT_CORNER_ANGLE = 0f
private const val BOTTOM_LEFT_CORNER_ANGLE = 90f
private const val TOP_LEFT_CORNER_ANGLE = 180f
private const val QUARTER_CIRCLE_ANGLE = 90f

@Composable
internal fun MultiDimensionalBorderModifier(
    strokeWidths: List<Float>,
    strokeStyle: BorderStyleUiModel,
    cornerRadiusDp: Float,
    color: Color
): Modifier.() -> Modifier {
    // LocalDensity can only be read inside a composable, so the conversion happens here and the
    // draw block uses only the pixel results.
    val density = LocalDensity.current
    val strokeWidthsPx = strokeWidths.map { dp -> with(density) { dp.dp.toPx() } }
    val cornerRadiusPx = with(density) { cornerRadiusDp.dp.toPx() }
    // Dashed borders get 10 px dashes with 10 px gaps from phase 0. Every other style passes a
    // null effect and draws solid lines.
    val pathEffect = if (strokeStyle == BorderStyleUiModel.Dashed) {
        PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
    } else {
        null
    }

    return fun Modifier.(): Modifier {
        return this.then(Modifier.drawWithCache {
            onDrawWithContent {
                // Drawing the content first puts the border on top of it rather than under it.
                drawContent()
                val width = this.size.width
                val height = this.size.height

                // Strokes are centered on their path, so each edge is inset by half its own width
                // to stay inside the bounds. For example, width 100, radius 8, left 2, right 4 and
                // top 2 give a line from x 9 to 90 at y 1. A side of zero width is drawn
                // transparent.
                drawLine(
                    color = if (strokeWidthsPx[STROKE_TOP_INDEX] > 0f) color else Color.Transparent,
                    start = Offset(
                        cornerRadiusPx + strokeWidthsPx[STROKE_LEFT_INDEX] / 2,
                        strokeWidthsPx[STROKE_TOP_INDEX] / 2
                    ),
                    end = Offset(
                        width - cornerRadiusPx - strokeWidthsPx[STROKE_RIGHT_INDEX] / 2,
                        strokeWidthsPx[STROKE_TOP_INDEX] / 2
                    ),
                    strokeWidth = strokeWidthsPx[STROKE_TOP_INDEX],
                    pathEffect = pathEffect
                )

                // Each corner arc fills a square of twice the radius and uses the thinner of its
                // two adjacent strokes. It is drawn in the border color whatever the side widths
                // are. This one sits at x = width - 2r - right/2, y = top/2.
                drawArc(
                    color = color,
                    startAngle = TOP_RIGHT_CORNER_ANGLE,
                    sweepAngle = QUARTER_CIRCLE_ANGLE,
                    useCenter = false,
                    topLeft = Offset(
                        width - cornerRadiusPx * 2 - strokeWidthsPx[STROKE_RIGHT_INDEX] / 2,
                        strokeWidthsPx[STROKE_TOP_INDEX] / 2
                    ),
                    size = Size(cornerRadiusPx * 2, cornerRadiusPx * 2),
                    style = Stroke(
                        width = min(
                            strokeWidthsPx[STROKE_TOP_INDEX],
                            strokeWidthsPx[STROKE_RIGHT_INDEX]
                        ),
                        pathEffect = pathEffect
                    )
                )

                // The right edge runs from y = r to height - r, inset by half the right stroke.
                drawLine(
                    color = if (strokeWidthsPx[STROKE_RIGHT_INDEX] > 0f) color else Color.Transparent,
                    start = Offset(
                        width - strokeWidthsPx[STROKE_RIGHT_INDEX] / 2,
                        cornerRadiusPx
                    ),
                    end = Offset(
                        width - strokeWidthsPx[STROKE_RIGHT_INDEX] / 2,
                        height - cornerRadiusPx
                    ),
                    strokeWidth = strokeWidthsPx[STROKE_RIGHT_INDEX],
                    pathEffect = pathEffect
                )

                // This square is pushed left by half the right stroke and up by half the bottom
                // stroke.
                drawArc(
                    color = color,
                    startAngle = BOTTOM_RIGHT_CORNER_ANGLE,
                    sweepAngle = QUARTER_CIRCLE_ANGLE,
                    useCenter = false,
                    topLeft = Offset(
                        width - cornerRadiusPx * 2 - strokeWidthsPx[STROKE_RIGHT_INDEX] / 2,
                        height - cornerRadiusPx * 2 - strokeWidthsPx[STROKE_BOTTOM_INDEX] / 2
                    ),
                    size = Size(cornerRadiusPx * 2, cornerRadiusPx * 2),
                    style = Stroke(
                        width = min(
                            strokeWidthsPx[STROKE_RIGHT_INDEX],
                            strokeWidthsPx[STROKE_BOTTOM_INDEX]
                        ),
                        pathEffect = pathEffect
                    )
                )

                // The bottom edge runs right to left to keep the clockwise order, so any dash
                // pattern starts at its right end.
                drawLine(
                    color = if (strokeWidthsPx[STROKE_BOTTOM_INDEX] > 0f) color else Color.Transparent,
                    start = Offset(
                        width - cornerRadiusPx - strokeWidthsPx[STROKE_RIGHT_INDEX] / 2,
                        height - strokeWidthsPx[STROKE_BOTTOM_INDEX] / 2
                    ),
                    end = Offset(
                        cornerRadiusPx + strokeWidthsPx[STROKE_LEFT_INDEX] / 2,
                        height - strokeWidthsPx[STROKE_BOTTOM_INDEX] / 2
                    ),
                    strokeWidth = strokeWidthsPx[STROKE_BOTTOM_INDEX],
                    pathEffect = pathEffect
                )

                // The bottom-left square is inset by half the left and bottom strokes.
                drawArc(
                    color = color,
                    startAngle = BOTTOM_LEFT_CORNER_ANGLE,
                    sweepAngle = QUARTER_CIRCLE_ANGLE,
                    useCenter = false,
                    topLeft = Offset(
                        strokeWidthsPx[STROKE_LEFT_INDEX] / 2,
                        height - cornerRadiusPx * 2 - strokeWidthsPx[STROKE_BOTTOM_INDEX] / 2
                    ),
                    size = Size(cornerRadiusPx * 2, cornerRadiusPx * 2),
                    style = Stroke(
                        width = min(
                            strokeWidthsPx[STROKE_BOTTOM_INDEX],
                            strokeWidthsPx[STROKE_LEFT_INDEX]
                        ),
                        pathEffect = pathEffect
                    )
                )
                // The left edge runs upward from height - r to r.
                drawLine(
                    color = if (strokeWidthsPx[STROKE_LEFT_INDEX] > 0f) color else Color.Transparent,
                    start = Offset(
                        strokeWidthsPx[STROKE_LEFT_INDEX] / 2,
                        height - cornerRadiusPx
                    ),
                    end = Offset(
                        strokeWidthsPx[STROKE_LEFT_INDEX] / 2,
                        cornerRadiusPx
                    ),
                    strokeWidth = strokeWidthsPx[STROKE_LEFT_INDEX],
                    pathEffect = pathEffect
                )

                // The top-left arc closes the loop, with its square anchored at half the left and
                // top strokes.
                drawArc(
                    color = color,
                    startAngle = TOP_LEFT_CORNER_ANGLE,
                    sweepAngle = QUARTER_CIRCLE_ANGLE,
                    useCenter = false,
                    topLeft = Offset(strokeWidthsPx[STROKE_LEFT_INDEX] / 2, strokeWidthsPx[STROKE_TOP_INDEX] / 2),
                    size = Size(cornerRadiusPx * 2, cornerRadiusPx * 2),
                    style = Stroke(
                        width = min(strokeWidthsPx[STROKE_LEFT_INDEX], strokeWidthsPx[STROKE_TOP_INDEX]),
                        pathEffect = pathEffect
                    )
                )
            }
        })
    }
}
