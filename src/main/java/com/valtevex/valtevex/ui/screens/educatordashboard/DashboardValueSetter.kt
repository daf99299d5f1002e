/*
 * One-argument callback that casts its input to the type expected by actionId and stores it in a
 * shared Compose state. It fits callbacks such as text field or picker change handlers. A wrong
 * argument type makes the cast throw before anything is stored. Case 15 filters its input and case
 * 25 converts it, while case 22 returns a label and leaves the state untouched. Every other case
 * returns Unit.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.DayName
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.components.TodayAgendaItem.GroupAttendance
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.schedule.ScheduleViewMode
import java.util.Locale
import kotlinx.datetime.LocalDate
import com.valtevex.valtevex.ui.screens.classroom.models.Period as PersonalPeriod

// Stores the received value in the state; case 22 instead returns a classroom label.
class DashboardValueSetter(val actionId: Int, val state: MutableState<Any?>) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (this.actionId) {
            0 -> {
                // Several ids share identical bodies and differ only in the caller that owns them.
                val student = obj as Student
                this.state.value = student
            }
            1 -> {
                val list = obj as List<*>
                this.state.value = list
            }
            2 -> {
                val list = obj as List<*>
                this.state.value = list
            }
            3 -> {
                val text = obj as String
                this.state.value = text
            }
            4 -> {
                val student = obj as Student
                this.state.value = student
            }
            5 -> {
                val student = obj as Student
                this.state.value = student
            }
            6 -> {
                val groupAttendance = obj as GroupAttendance
                this.state.value = groupAttendance
            }
            7 -> {
                val text = obj as String
                this.state.value = text
            }
            8 -> {
                val text = obj as String
                this.state.value = text
            }
            9 -> {
                val text = obj as String
                this.state.value = text
            }
            10 -> {
                val request = obj as AbsencePermissionRequest
                this.state.value = request
            }
            11 -> {
                val mode = obj as ScheduleViewMode
                this.state.value = mode
            }
            12 -> {
                val dayName = obj as DayName
                this.state.value = dayName
            }
            13 -> {
                val text = obj as String
                this.state.value = text
            }
            14 -> {
                val text = obj as String
                this.state.value = text
            }
            15 -> {
                // Input longer than 10 characters is dropped silently and the state keeps its
                // previous value.
                val value = obj as String
                // Accepts at most 10 characters, stored upper-case
                if (value.length <= 10) {
                    // Locale.ROOT keeps the case conversion independent of the device language, so
                    // "ab12" becomes "AB12".
                    val upperCase = value.uppercase(Locale.ROOT)
                    this.state.value = upperCase
                }
            }
            16 -> {
                val text = obj as String
                this.state.value = text
            }
            17 -> {
                val date = obj as LocalDate
                this.state.value = date
            }
            18 -> {
                val schedule = obj as GroupSchedule
                this.state.value = schedule
            }
            19 -> {
                val text = obj as String
                this.state.value = text
            }
            20 -> {
                val text = obj as String
                this.state.value = text
            }
            21 -> {
                // This is the only store that accepts null, which clears the selected classroom.
                this.state.value = obj as Classroom?
            }
            22 -> {
                val classroom = obj as Classroom?
                if (classroom != null) {
                    val name = classroom.name
                    if (name != null) return name
                }
                // The state must hold a List here, since its size is shown. With no classroom, or
                // a classroom whose name is null, and three items in the state, the label reads
                // "Semua Kelas (3)".
                return "Semua Kelas (" + (this.state.value as List<*>).size + ")"
            }
            23 -> {
                val text = obj as String
                this.state.value = text
            }
            24 -> {
                val period = obj as Period
                this.state.value = period
            }
            25 -> {
                val intValue = obj as Int
                // PersonalPeriod is the same Period type imported under an alias. The Int is used
                // as an index into its declared entries, so 0 picks the first entry and an
                // out-of-range index throws.
                this.state.value = PersonalPeriod.entries[intValue]
            }
            26 -> {
                val number = obj as Int
                this.state.value = number
            }
            27 -> {
                val number = obj as Int
                this.state.value = number
            }
            28 -> {
                val number = obj as Int
                this.state.value = number
            }
            else -> {
                // Ids above 28 and negative ids store a Period, like case 24.
                val period = obj as Period
                this.state.value = period
            }
        }
        return Unit
    }
}
