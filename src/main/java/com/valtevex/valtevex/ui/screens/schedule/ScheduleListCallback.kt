/*
 * Packs many list and row callbacks into one Function1 object: classId picks a branch, and that
 * branch casts the two captured Any? values and the argument p1 to the types it expects before
 * calling through. A classId paired with captured values or an argument of the wrong shape fails
 * at the cast with ClassCastException when invoked, not when constructed, so each instance must be
 * built with matching shapes.
 */
package com.valtevex.valtevex.ui.screens.schedule

import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.ClassroomSchedule
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.screens.attendance.viewmodel.AttendanceViewModel

// Shared callback; classId selects which captured action runs.
@Suppress("UNCHECKED_CAST")
class ScheduleListCallback(
    private val classId: Int,
    private val onToggleActive: Any?,
    private val schedule: Any?
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                // Branch 0 treats p1 as the new switch state and onToggleActive as a two-argument
                // schedule handler, and always returns Unit.
                val newState = p1 as Boolean
                (onToggleActive as (ClassroomSchedule, Boolean) -> Unit).invoke(schedule as ClassroomSchedule, newState)
                return Unit
            }
            1 -> {
                // Index branches accept any Number for p1 and truncate it with toInt, so 2.0
                // selects element 2; an index outside the captured list throws
                // IndexOutOfBoundsException.
                return (onToggleActive as (Any?) -> Any?).invoke((schedule as List<*>)[(p1 as Number).toInt()])
            }
            2 -> {
                return (onToggleActive as (Any?) -> Any?).invoke((schedule as List<*>)[(p1 as Number).toInt()])
            }
            3 -> {
                (onToggleActive as AttendanceViewModel).updateAttendance((schedule as Student).studentId, p1 as AttendanceType)
                return Unit
            }
            4 -> {
                return (onToggleActive as (Any?) -> Any?).invoke((schedule as List<*>)[(p1 as Number).toInt()])
            }
            5 -> {
                return (onToggleActive as (Any?) -> Any?).invoke((schedule as List<*>)[(p1 as Number).toInt()])
            }
            6 -> {
                return (onToggleActive as (Any?) -> Any?).invoke((schedule as List<*>)[(p1 as Number).toInt()])
            }
            7 -> {
                return (onToggleActive as (Any?) -> Any?).invoke((schedule as List<*>)[(p1 as Number).toInt()])
            }
            8 -> {
                return (onToggleActive as (Any?) -> Any?).invoke((schedule as List<*>)[(p1 as Number).toInt()])
            }
            9 -> {
                return (onToggleActive as (Any?) -> Any?).invoke((schedule as List<*>)[(p1 as Number).toInt()])
            }
            10 -> {
                // Only branch 10 hands the handler both the index and the element, so p1 = 1
                // yields invoke(1, list[1]).
                val index = (p1 as Number).toInt()
                return (onToggleActive as (Int, Any?) -> Any?).invoke(index, (schedule as List<*>)[index])
            }
            11 -> {
                return (onToggleActive as (Any?) -> Any?).invoke((schedule as List<*>)[(p1 as Number).toInt()])
            }
            12 -> {
                return (onToggleActive as (Any?) -> Any?).invoke((schedule as List<*>)[(p1 as Number).toInt()])
            }
            13 -> {
                return (onToggleActive as (Any?) -> Any?).invoke((schedule as List<*>)[(p1 as Number).toInt()])
            }
            14 -> {
                return (onToggleActive as (Any?) -> Any?).invoke((schedule as List<*>)[(p1 as Number).toInt()])
            }
            15 -> {
                return (onToggleActive as (Any?) -> Any?).invoke((schedule as List<*>)[(p1 as Number).toInt()])
            }
            else -> {
                return (onToggleActive as (Any?) -> Any?).invoke((schedule as List<*>)[(p1 as Number).toInt()])
            }
        }
    }
}
