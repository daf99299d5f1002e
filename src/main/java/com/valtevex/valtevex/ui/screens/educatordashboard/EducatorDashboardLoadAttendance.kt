/*
 * Loads the stored attendance for one member's schedule on the given date into shared state and
 * then ends the loading flag, rerunning when either changes.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.shared.repository.MemberAttendanceRepository
import com.valtevex.valtevex.ui.components.TodayAgendaItem.GroupAttendance
import kotlinx.datetime.LocalDate

/**
 * LaunchedEffect to load existing attendance for a specific date.
 */
@Composable
private fun LoadAttendance(
    attendance: GroupAttendance,
    today: LocalDate,
    memberAttendanceRepository: MemberAttendanceRepository,
    existingAttendance: MutableState<MemberAttendance?>,
    isLoadingAttendance: MutableState<Boolean>
) {
    // Keyed on the agenda item and date, so a change to either restarts the load, while a plain
    // recomposition does not.
    LaunchedEffect(attendance, today) {
        val memberId = attendance.memberId
        val scheduleId = attendance.schedule.scheduleId

        // Only a successful lookup writes existingAttendance; a failure leaves its earlier value.
        memberAttendanceRepository.getAttendanceByScheduleAndDate(
            memberId,
            scheduleId,
            today
        ).onSuccess { existing ->
            existingAttendance.value = existing
        }

        // Reached after success or failure alike, so loading ends either way.
        isLoadingAttendance.value = false
    }
}
