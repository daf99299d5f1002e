package com.valtevex.valtevex.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * A custom chart drawer that renders a smooth line graph with a gradient area fill.
 *
 * Features:
 * - Solid trend line with round caps and joins.
 * - Low-opacity gradient fill under the curve.
 * - Circular white data points with a colored center and a soft shadow.
 * - Dashed horizontal average line.
 * - Minimal grid of soft gray horizontal lines.
 *
 * @property lineColor The color for the trend line, the area fill and the data point centers.
 * @property averageColor The color used for the average line.
 * @property maxValue The maximum value on the Y-axis to calculate vertical scaling.
 * @property averageValue The mean value used to draw the horizontal reference line.
 * @property points The list of [ChartDataPoint] to be plotted on the curve.
 */
class TrendLineChartDrawer(
    private val lineColor: Color,
    private val averageColor: Color,
    private val maxValue: Float,
    private val averageValue: Float,
    private val points: List<ChartDataPoint>
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val paddingStart = 60f
            val paddingEnd = 30f
            val paddingTop = 20f
            val paddingBottom = 40f

            val chartWidth = size.width - paddingStart - paddingEnd
            val chartHeight = size.height - paddingTop - paddingBottom
            // Dividing by at least 1 avoids division by zero with one point (size - 1 is 0) or no
            // points. For example, 5 points across a 400px chart are 100px apart.
            val pointSpacing = chartWidth / (points.size - 1).coerceAtLeast(1)
            // The 1.2 factor leaves headroom, so maxValue reaches only about 83% of the chart
            // height and the top points and dots are not clipped.
            val verticalScale = if (maxValue != 0f) chartHeight / (maxValue * 1.2f) else 0f

            // 1. Draw Background Grid (Only horizontal)
            val gridStrokeWidth = 1.5f
            val gridColor = Color.Gray.copy(alpha = 0.08f)
            // The three lines fall at the top, the middle and the baseline (i = 0, 1, 2 in
            // half-height steps).
            repeat(3) { i ->
                val y = paddingTop + (chartHeight / 2) * i
                drawLine(
                    color = gridColor,
                    start = Offset(paddingStart, y),
                    end = Offset(size.width - paddingEnd, y),
                    strokeWidth = gridStrokeWidth
                )
            }

            // 2. Prepare Coordinates
            val chartPointCoordinates = points.mapIndexed { index, point ->
                val x = paddingStart + index * pointSpacing
                // Canvas y grows downward, so a value is measured up from the bottom padding.
                val y = (size.height - paddingBottom) - (point.value * verticalScale)
                Offset(x, y)
            }

            // 3. Fill Area with a vertical gradient
            val fillPath = Path().apply {
                // The fill starts on the baseline under the first point so the closed shape covers
                // the whole area beneath the curve.
                moveTo(paddingStart, size.height - paddingBottom)
                chartPointCoordinates.forEachIndexed { index, offset ->
                    if (index == 0) lineTo(offset.x, offset.y)
                    else {
                        val prev = chartPointCoordinates[index - 1]
                        // Control points sit a third of the way across at each end's own height.
                        // The tangent is flat at every point, so a segment never rises above or
                        // dips below its two endpoints.
                        val controlX = (offset.x - prev.x) / 3f
                        cubicTo(prev.x + controlX, prev.y, offset.x - controlX, offset.y, offset.x, offset.y)
                    }
                }
                // This is the last point's x from the same formula, so the path drops straight
                // down before close() returns along the baseline.
                lineTo(paddingStart + (points.size - 1) * pointSpacing, size.height - paddingBottom)
                close()
            }

            // The fill is drawn before the line and the dots so it stays underneath them.
            drawPath(
                path = fillPath,
                brush = Brush.verticalGradient(
                    listOf(lineColor.copy(alpha = 0.3f), lineColor.copy(alpha = 0.05f)),
                    startY = paddingTop,
                    endY = size.height - paddingBottom
                )
            )

            // 4. Wide Trend Line
            val linePath = Path().apply {
                chartPointCoordinates.forEachIndexed { index, offset ->
                    if (index == 0) moveTo(offset.x, offset.y)
                    else {
                        val prev = chartPointCoordinates[index - 1]
                        val controlX = (offset.x - prev.x) / 3f
                        cubicTo(prev.x + controlX, prev.y, offset.x - controlX, offset.y, offset.x, offset.y)
                    }
                }
            }
            drawPath(
                path = linePath,
                color = lineColor,
                style = Stroke(width = 8f, cap = StrokeCap.Round, join = StrokeJoin.Round)
            )

            // 5. Large White Data Points
            chartPointCoordinates.forEach { offset ->
                // Subtle Shadow
                drawCircle(Color.Black.copy(alpha = 0.1f), radius = 20f, center = Offset(offset.x, offset.y + 2f))
                // White Circle
                drawCircle(Color.White, radius = 16f, center = offset)
                // Colored Center
                drawCircle(lineColor, radius = 10f, center = offset)
            }

            // 6. Dashed Average Line
            val avgY = (size.height - paddingBottom) - (averageValue * verticalScale)
            // The average line is drawn last, so it crosses over the data dots.
            drawLine(
                color = averageColor.copy(alpha = 0.4f),
                start = Offset(paddingStart, avgY),
                end = Offset(size.width - paddingEnd, avgY),
                strokeWidth = 3f,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 8f))
            )
        }
    }
}
