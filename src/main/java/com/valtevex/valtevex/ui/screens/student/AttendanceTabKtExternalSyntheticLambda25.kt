/*
 * Stores the icon, text and color of one row so Compose can restart it; classId 0 re-runs the
 * attendance insight row and any other value re-runs the highlights attention row, both taking the
 * same arguments in the same order.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.vector.ImageVector

import com.valtevex.valtevex.ui.screens.student.components.HighlightsSectionKt

class AttendanceTabKtExternalSyntheticLambda25(
    val changed: Int,
    val classId: Int,
    val color: Long,
    val icon: ImageVector,
    val text: String
) : (Composer, Int) -> Unit {

    // Restarts the composable chosen by classId
    override fun invoke(composer: Composer, ignored: Int) {
        when (classId) {
            0 -> {
                // color is kept as a raw Long and passed unchanged to both calls.
                val flags = updateChangedFlags(changed or 1)
                AttendanceTabKt.InsightItem_XO_JAsU(icon, text, color, composer, flags)
            }
            else -> {
                val flags = updateChangedFlags(changed or 1)
                HighlightsSectionKt.AttentionItem_XO_JAsU(icon, text, color, composer, flags)
            }
        }
    }
}
