/*
 * Captures the arguments of one of two composables so Compose can re-run it as a restart block;
 * invoke picks the call by classId and casts the untyped target back to the receiver type that
 * call needs.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.ui.components.schedule.ScheduleTimelineViewKt

class AttendanceTabKtExternalSyntheticLambda24(
    val target: Any,
    val first: Int,
    val second: Int,
    val changed: Int,
    val classId: Int
) : (Composer, Int) -> Unit {

    // Restarts the composable chosen by classId
    override fun invoke(composer: Composer, ignored: Int) {
        when (classId) {
            0 -> {
                val type = target as AttendanceType
                // Or-ing in 1 sets the low force bit so the restarted call runs instead of
                // skipping, and updateChangedFlags normalises the rest of the word.
                val flags = updateChangedFlags(changed or 1)
                AttendanceTabKt.AttendanceBreakdownItem(type, first, second, composer, flags)
            }
            else -> {
                val scope = target as BoxScope
                val flags = updateChangedFlags(changed or 1)
                ScheduleTimelineViewKt.HourLabels(scope, first, second, composer, flags)
            }
        }
    }
}
