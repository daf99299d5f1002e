/*
 * Models today's agenda as a serializable sealed hierarchy with two entry kinds, a classroom
 * session and a group attendance slot, whose shared start time can be read without knowing the
 * variant.
 */
package com.valtevex.valtevex.ui.components

import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.MemberAttendance
import kotlin.time.Instant
import kotlinx.serialization.Serializable

@Serializable
sealed class TodayAgendaItem {
    /**
     * Each variant overrides this as its first constructor property.
     */
    abstract val startTime: Instant

    /**
     * The schedule field below is fully qualified because this nested class's name hides the
     * shared model's ClassroomSchedule.
     */
    @Serializable
    data class ClassroomSchedule(
        override val startTime: Instant,
        val endTime: Instant,
        val title: String,
        val classroom: Classroom,
        val schedule: com.valtevex.valtevex.shared.model.ClassroomSchedule,
        val timeLabel: String,
    ) : TodayAgendaItem()

    /**
     * Attendance and absence request may be null, while status is always present.
     */
    @Serializable
    data class GroupAttendance(
        override val startTime: Instant,
        val endTime: Instant,
        val title: String,
        val groupId: String,
        val groupName: String,
        val scheduleId: String,
        val memberId: String,
        val schedule: GroupSchedule,
        val isAdmin: Boolean,
        val attendance: MemberAttendance?,
        val absenceRequest: AbsencePermissionRequest?,
        val status: AttendanceStatus,
    ) : TodayAgendaItem()
}
