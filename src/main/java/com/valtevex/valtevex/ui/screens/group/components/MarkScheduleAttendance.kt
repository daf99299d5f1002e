/*
 * Builds an attendance request from the schedule, member, group and signed-in user id, stamped
 * with the current moment, and passes it to the view model, keeping only success or failure.
 */
package com.valtevex.valtevex.ui.screens.group.components

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.CreateMemberAttendanceRequest
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import kotlin.time.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Records the current member as present for the given schedule on today's date.
 * Fails when no authenticated user id is available.
 */
suspend fun markScheduleAttendance(
    schedule: GroupSchedule,
    authManager: AuthManager,
    currentMember: Member,
    group: Group,
    viewModel: GroupDetailViewModel
): Result<Unit> {
    // A missing user id stops here, before any clock read or view model call.
    val userId = authManager.getCurrentAuthUserId() ?: return Result.failure(Exception("User ID tidak valid. Silakan login ulang."))

    // The instant is read once so the date string and timestamp describe the same moment.
    val instant = Clock.System.now()
    val zone = TimeZone.currentSystemDefault()
    // The date comes from the device's default zone, so near midnight it can differ from the UTC
    // date.
    val date = instant.toLocalDateTime(zone).date
    // Arguments are positional, so their order must match the request constructor's.
    val request = CreateMemberAttendanceRequest(
        null,
        currentMember.memberId,
        group.groupId,
        true,
        "present",
        schedule.timeLabel,
        null,
        schedule.scheduleId,
        userId,
        true,
        date.toString(),
        instant
    )
    // `map { }` drops the success value while passing any failure through unchanged.
    return viewModel.createAttendance(request).map { }
}
