/*
 * Chooses what to compose from classId and reads its untyped fields differently in each case. For
 * 0 the fields are koalaplot axis models and chart data, drawn through LineChartContentLambda in
 * an XYGraph. For 1 and any other value they are a click callback, an icon and an Int state,
 * passed to the educator or parent dashboard icon content inside an IconButton. Types that do not
 * match fail at the casts during composition.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.screens.educatordashboard.EducatorDashboardIconContent
import com.valtevex.valtevex.ui.screens.parentdashboard.ParentDashboardIconContent
import io.github.koalaplot.core.style.LineStyle
import io.github.koalaplot.core.xygraph.AxisModel
import io.github.koalaplot.core.xygraph.XYGraph
import io.github.koalaplot.core.xygraph.rememberAxisStyle

internal class LineChartContent(
    val xAxisModel: Any,
    val yAxisModel: Any,
    val data: Any,
    val color: Color,
    val classId: Int,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content() {
        when (classId) {
            0 -> {
                // Only the erased AxisModel class is checked at these casts, so a wrong type
                // argument shows up later when the graph uses the values; data goes on with
                // classId 0, so it must be a List<ChartDataPoint>.
                XYGraph(
                    xAxisModel = xAxisModel as AxisModel<String>,
                    yAxisModel = yAxisModel as AxisModel<Float>,
                    xAxisStyle = rememberAxisStyle(color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f)),
                    horizontalMajorGridLineStyle = LineStyle(brush = SolidColor(MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.15f)), strokeWidth = 1.dp),
                ) { LineChartContentLambda(0, data, color).run { Content() } }
            }
            // Here xAxisModel must be a no-argument callback, yAxisModel an ImageVector and data a
            // State<Int>.
            1 ->
                IconButton(onClick = xAxisModel as () -> Unit) {
                    EducatorDashboardIconContent(yAxisModel as ImageVector, color, data as State<Int>)
                }
            else ->
                IconButton(onClick = xAxisModel as () -> Unit) {
                    ParentDashboardIconContent(yAxisModel as ImageVector, color, data as State<Int>)
                }
        }
    }
}
