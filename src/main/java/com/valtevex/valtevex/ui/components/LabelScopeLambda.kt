/*
 * Renders one labelled value row in the form selected by classId: 0 gives a LegendItem, 1 gives a
 * SeverityItem, and 2 or any other value gives the settings PointRow. Every form receives the same
 * label, value text and color, so callers switch styles by changing only the id.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.valtevex.valtevex.ui.screens.group.settings.PointRow as ClassroomPointRow
import com.valtevex.valtevex.ui.screens.group.settings.PointRow as GroupPointRow

internal class LabelScopeLambda(
    private val classId: Int,
    private val first: String,
    private val second: String,
    private val color: Color,
) {
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> {
                LegendItem(
                    label = first,
                    value = second,
                    color = color,
                )
            }

            1 -> {
                SeverityItem(
                    label = first,
                    value = second,
                    color = color,
                )
            }

            // The classroom settings show the group settings' PointRow, hence the import aliases;
            // second becomes its value text.
            2 -> {
                ClassroomPointRow(
                    label = first,
                    value = second,
                    color = color,
                )
            }

            else -> {
                // Any classId outside 0 to 2, including negatives, ends up here with the same
                // arguments as case 2.
                GroupPointRow(
                    label = first,
                    value = second,
                    color = color,
                )
            }
        }
    }
}
