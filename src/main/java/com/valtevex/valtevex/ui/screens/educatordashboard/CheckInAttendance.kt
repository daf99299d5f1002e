/*
 * Records a direct "present" check-in for one group member's scheduled session, using a shared
 * flag so overlapping calls are ignored. On success it asks the dashboard view model to reload
 * attendance; on failure it stores an error message for the UI to show.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.CreateMemberAttendanceRequest
import com.valtevex.valtevex.shared.repository.MemberAttendanceRepository
import com.valtevex.valtevex.ui.components.TodayAgendaItem.GroupAttendance
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel
import kotlin.time.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * All UI feedback goes through the two MutableState arguments, which the caller owns and reads.
 * The function returns nothing.
 */
suspend fun checkInAttendance(
    authManager: AuthManager,
    attendance: GroupAttendance,
    memberAttendanceRepository: MemberAttendanceRepository,
    isCheckingIn: MutableState<Boolean>,
    checkInError: MutableState<String?>,
    educatorDashboardViewModel: EducatorDashboardViewModel
) {
    // isCheckingIn works as a re-entry guard: a call made while one is already running returns
    // without changing any state. The missing-user path and both result branches below set it back
    // to false.
    if (isCheckingIn.value) return
    isCheckingIn.value = true
    checkInError.value = null

    // Without a user id no request is sent, and the message asks the user to log in again.
    val userId = authManager.getCurrentAuthUserId()
    if (userId == null) {
        checkInError.value = "User ID tidak valid. Silakan login ulang."
        isCheckingIn.value = false
        return
    }

    println("🌐 EducatorDashboard: Direct check-in for memberId=${attendance.memberId}, scheduleId=${attendance.schedule.scheduleId}")

    // The same instant supplies both the stored timestamp and the yyyy-MM-dd date string. The date
    // comes from converting that instant in the device's default time zone, so it can differ from
    // the UTC date near midnight.
    val now = Clock.System.now()
    val today = now.toLocalDateTime(TimeZone.currentSystemDefault()).date

    // Arguments are positional, so their meaning depends entirely on the constructor order of
    // CreateMemberAttendanceRequest.
    val result = memberAttendanceRepository.createAttendance(
        CreateMemberAttendanceRequest(
            null,
            attendance.memberId,
            attendance.groupId,
            true,
            "present",
            attendance.schedule.timeLabel,
            null,
            attendance.schedule.scheduleId,
            userId,
            true,
            today.toString(),
            now
        )
    )

    // Only a successful result triggers a refresh. A failure leaves the dashboard data as it was.
    result.onSuccess {
        println("✅ EducatorDashboard: Check-in successful: ${it.attendanceId}")
        isCheckingIn.value = false
        // Refresh attendance data after successful check-in
        educatorDashboardViewModel.refreshAttendance()
    }.onFailure { exception ->
        println("❌ EducatorDashboard: Check-in failed - ${exception.message}")
        // Falls back to a fixed message when the exception carries none.
        checkInError.value = exception.message ?: "Gagal menyimpan absensi"
        isCheckingIn.value = false
    }
}
