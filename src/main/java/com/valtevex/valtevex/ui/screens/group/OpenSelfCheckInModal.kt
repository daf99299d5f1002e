/*
 * Looks up the current member's attendance for a schedule on today's date and opens the self
 * check-in modal whether or not the lookup succeeds.
 */
package com.valtevex.valtevex.ui.screens.group

import com.valtevex.valtevex.shared.model.GroupSchedule
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

@OptIn(ExperimentalTime::class)
private suspend fun GroupDetailViewModel.openSelfCheckInModal(schedule: GroupSchedule) {
    // Without a current member the modal stays closed.
    val currentMember = uiState.currentMember ?: return
    // Today's date comes from the device time zone.
    val nowDate = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
    memberAttendanceRepository.getAttendanceByScheduleAndDate(memberId = currentMember.memberId,
            scheduleId = schedule.scheduleId,
            date = nowDate).onSuccess { existing ->
        scheduleAttendance = existing
        showSelfCheckInModal = true
    }.onFailure {
        scheduleAttendance = null
        showSelfCheckInModal = true
    }
}
