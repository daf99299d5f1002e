/*
 * Wraps a schedule click as a no-argument function that a caller can run later; whatever classId
 * holds, invoking it passes the captured schedule to onScheduleClick.
 */
package com.valtevex.valtevex.ui.screens.schedule

import com.valtevex.valtevex.shared.model.ClassroomSchedule

class ScheduleItemAction(
    private val onScheduleClick: (ClassroomSchedule) -> Unit,
    private val schedule: ClassroomSchedule,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke(): Unit {
        when (classId) {
            0 -> {
                onScheduleClick(schedule)
            }
            1 -> {
                onScheduleClick(schedule)
            }
            else -> {
                onScheduleClick(schedule)
            }
        }
    }
}
