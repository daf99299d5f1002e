/*
 * Bundles two integers with a selector so that one Function1 object can do several jobs. With
 * classId 0 it draws horizontal grid lines on a DrawScope. With 1 to 3 it passes the integers and
 * a TextFieldBuffer on to helper functions. Any other value decodes image bytes into a cached
 * bitmap. The argument is cast to the type the chosen branch expects, so an argument of another
 * type throws ClassCastException.
 */
package com.valtevex.valtevex.ui.components.schedule

import android.graphics.BitmapFactory
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import org.jetbrains.compose.resources.ImageCache

internal class ScheduleTimelineLambda11(
    private val firstValue: Int,
    private val secondValue: Int,
    private val classId: Int
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any = when (classId) {

        0 -> {
            // Horizontal grid lines; every third line is drawn stronger.
            val scope = p1 as DrawScope
            // For example, firstValue 20 and secondValue 8 give 13 rows, each one thirteenth of
            // the canvas height.
            val rows = firstValue - secondValue + 1
            val rowHeight = scope.size.height / rows
            val majorColor = Color.Gray.copy(alpha = 0.2f)
            val minorColor = Color.Gray.copy(alpha = 0.1f)
            // The range is inclusive, so 13 rows get 14 lines, the last one on the bottom edge.
            for (index in 0..rows) {
                val y = index * rowHeight
                val isMajor = (secondValue + index) % 3 == 0
                scope.drawLine(
                    color = if (isMajor) majorColor else minorColor,
                    start = Offset(0f, y),
                    end = Offset(scope.size.width, y),
                    strokeWidth = if (isMajor) 2f else 1f
                )
            }
            Unit
        }
        1 -> ImeEditCommand_androidKt.`$r8$lambda$ePuysD1FNJpo53jNsBYT3HiEzCM`(firstValue, secondValue, p1 as TextFieldBuffer)
        2 -> ImeEditCommand_androidKt.`$r8$lambda$dFRyrBD_VxaO7aRe42yhSehiR_g`(firstValue, secondValue, p1 as TextFieldBuffer)
        3 -> ImeEditCommand_androidKt.`$r8$lambda$8jkmwOoM_g6HefWZIgUgDVDUxvI`(firstValue, secondValue, p1 as TextFieldBuffer)
        else -> {
            val bytes = p1 as ByteArray
            val options = BitmapFactory.Options()
            // Density is set only for downscaling, so 480 and 320 decode the image at two thirds
            // of its size. An equal or smaller firstValue leaves the image unscaled.
            if (firstValue > secondValue) {
                options.inDensity = firstValue
                options.inTargetDensity = secondValue
            }
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            ImageCache.Bitmap(bitmap.asImageBitmap())
        }
    }
}
