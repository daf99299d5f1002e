/*
 * Saves one member's attendance for the selected schedule and date. It creates a record through
 * onCheckIn when none exists, or updates the existing one through onUpdateAttendance. The caller's
 * MutableState holders carry the form inputs in and the outcome back: isSubmitting spans the call,
 * errorMessage receives failures, and a saved record is written into memberAttendances.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.CreateMemberAttendanceRequest
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.shared.model.UpdateMemberAttendanceRequest
import kotlin.time.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

internal suspend fun submitAttendance(
    attendance: MemberAttendance?,
    onUpdateAttendance: suspend (String, UpdateMemberAttendanceRequest) -> Result<MemberAttendance>,
    member: Member,
    groupId: String,
    currentUserId: String,
    onCheckIn: suspend (CreateMemberAttendanceRequest) -> Result<MemberAttendance>,
    isSubmitting: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    selectedSchedule: MutableState<GroupSchedule?>,
    selectedType: MutableState<AttendanceType>,
    footnote: MutableState<String>,
    memberAttendances: MutableState<Map<String, MemberAttendance?>>,
    selectedMember: MutableState<Member?>,
    selectedDate: MutableState<LocalDate>
) {
    // The busy flag is set and any old error cleared before validation, so the early return below
    // must reset isSubmitting itself.
    isSubmitting.value = true
    errorMessage.value = null

    val schedule = selectedSchedule.value
    // Without a schedule, no request is sent.
    if (schedule == null) {
        errorMessage.value = "Pilih jadwal terlebih dahulu"
        isSubmitting.value = false
        return
    }

    // A null attendance means the member has no record yet, so a full record is created; otherwise
    // only presence, type and footnote are sent.
    val result = if (attendance == null) {
        val currentTz = TimeZone.currentSystemDefault()
        val now = Clock.System.now()
        val currentTime = now.toLocalDateTime(currentTz)
        // Selected date combined with the current time of day
        val dateTime = LocalDateTime(
            year = selectedDate.value.year,
            monthNumber = selectedDate.value.monthNumber,
            dayOfMonth = selectedDate.value.dayOfMonth,
            hour = currentTime.hour,
            minute = currentTime.minute,
            second = currentTime.second
        )
        // The selected day is stamped with the current local time of day, so choosing another day
        // at 14:05:09 records that day at 14:05:09 in the system zone.
        val scheduledTime = dateTime.toInstant(currentTz)
        
        onCheckIn(
            CreateMemberAttendanceRequest(
                null,
                member_id = member.memberId,
                group_id = groupId,
                is_present = selectedType.value == AttendanceType.PRESENT,
                attendance_type = selectedType.value.name.lowercase(),
                time_label = schedule.timeLabel,
                footnote = footnote.value.takeIf { it.isNotBlank() },
                schedule_id = schedule.scheduleId,
                checked_in_by_user_id = currentUserId,
                attendance_date = selectedDate.value.toString(),
                created_at = scheduledTime
            )
        )
    } else {
        onUpdateAttendance(
            attendance.attendanceId,
            UpdateMemberAttendanceRequest(
                is_present = selectedType.value == AttendanceType.PRESENT,
                attendance_type = selectedType.value.name.lowercase(),
                footnote = footnote.value.takeIf { it.isNotBlank() }
            )
        )
    }

    result.getOrNull()?.let { savedAttendance ->
        memberAttendances.value = memberAttendances.value.toMutableMap().apply {
            put(member.memberId, savedAttendance)
        }
        // The member is deselected only on success, so after a failure the selection stays with
        // the error shown.
        selectedMember.value = null
    }

    result.exceptionOrNull()?.let {
        // When the exception has no message, the fallback text depends on whether this was a
        // create or an update.
        errorMessage.value = it.message ?: if (attendance == null) "Gagal menyimpan absensi" else "Gagal mengupdate absensi"
    }

    // Reached after both success and failure.
    isSubmitting.value = false
}
