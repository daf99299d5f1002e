/*
 * Builds a self check-in attendance record from the modal's Compose state, sends it, and reports
 * the outcome back through that same state. The steps run in a fixed order: isSubmitting is raised
 * and any earlier error is cleared, the user ID is checked, a request is built from the selected
 * schedule, type and footnote, and onCheckIn is awaited. On success the modal closes through
 * onDismiss. On failure a message goes into errorMessage, and in both cases isSubmitting returns
 * to false.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.CreateMemberAttendanceRequest
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.MemberAttendance
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Submit logic for self check-in
 */
@OptIn(ExperimentalTime::class)
suspend fun submitSelfCheckIn(
    preselectedSchedule: GroupSchedule?,
    userId: String,
    memberId: String,
    groupId: String,
    onCheckIn: suspend (CreateMemberAttendanceRequest) -> Result<MemberAttendance>,
    isSubmitting: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    selectedSchedule: State<GroupSchedule?>,
    selectedType: State<AttendanceType>,
    footnote: MutableState<String>,
    onDismiss: () -> Unit,
) {
    isSubmitting.value = true
    errorMessage.value = null

    println("🔍 SelfCheckInModal: Creating attendance request")
    println("   selectedSchedule = ${selectedSchedule.value?.scheduleId}")
    println("   timeLabel = ${selectedSchedule.value?.timeLabel}")
    println("   preselectedSchedule = ${preselectedSchedule?.scheduleId}")
    println("   preselectedSchedule.timeLabel = ${preselectedSchedule?.timeLabel}")
    println("   userId = $userId")

    // Validate userId before proceeding
    if (userId.isBlank()) {
        errorMessage.value = "User ID tidak valid. Silakan login ulang."
        isSubmitting.value = false
        return
    }

    // Create attendance request
    val now = Clock.System.now()
    // The attendance date is the calendar day in the device's own time zone, so a check-in just
    // after local midnight counts for the new local day.
    val localNow = now.toLocalDateTime(TimeZone.currentSystemDefault())
    val attendanceRequest =
        CreateMemberAttendanceRequest(
            attendance_id = null,
            member_id = memberId,
            group_id = groupId,
            is_present = selectedType.value == AttendanceType.PRESENT,
            attendance_type = selectedType.value.name.lowercase(),
            time_label = selectedSchedule.value?.timeLabel,
            footnote = footnote.value.ifBlank { null },
            schedule_id = selectedSchedule.value?.scheduleId,
            checked_in_by_user_id = userId.ifBlank { null },
            is_self_checkin = true, // This is a self check-in
            attendance_date = localNow.date.toString(),
            created_at = now,
        )

    println("   ✅ Request created with time_label = ${attendanceRequest.time_label}")
    println("   ✅ checked_in_by_user_id = ${attendanceRequest.checked_in_by_user_id}")

    onCheckIn(attendanceRequest)
        .onSuccess { savedAttendance ->
            println("✅ SelfCheckInModal: Attendance saved successfully")
            println("   attendance_id = ${savedAttendance.attendanceId}")
            println("   time_label = ${savedAttendance.timeLabel}")
            onDismiss()
        }.onFailure { error ->
            println("❌ SelfCheckInModal: Failed to save attendance")
            println("   Error: ${error.message}")
            println("   Stacktrace: ${error.stackTraceToString()}")
            // Uses a fixed message when the exception has none; onDismiss is not called, so the
            // modal stays open for another try.
            errorMessage.value = error.message ?: "Gagal menyimpan absensi"
        }

    isSubmitting.value = false
}
