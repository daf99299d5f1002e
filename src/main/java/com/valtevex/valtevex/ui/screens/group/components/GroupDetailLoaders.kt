package com.valtevex.valtevex.ui.screens.group.components

import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.GroupMemberAttendanceAnalytics
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import kotlinx.datetime.LocalDate

/**
 * Plain non-composable class whose methods forward the group detail loaders to the ViewModel,
 * so they can be passed on as suspend function references.
 */
internal class GroupDetailLoaders(private val viewModel: GroupDetailViewModel) {
    /**
     * A successful result holding null is distinct from a failure, so callers handle both. Results
     * pass through unchanged.
     */
    suspend fun getAttendanceByScheduleAndDate(groupId: String, scheduleId: String, date: LocalDate): Result<MemberAttendance?> =
        viewModel.getAttendanceByScheduleAndDate(groupId, scheduleId, date)

    suspend fun getAbsenceRequestByScheduleAndDate(groupId: String, scheduleId: String, date: LocalDate): Result<AbsencePermissionRequest?> =
        viewModel.getAbsenceRequestByScheduleAndDate(groupId, scheduleId, date)

    /**
     * year and month go to the ViewModel unchanged; no range check happens here.
     */
    suspend fun getGroupMemberAttendanceAnalytics(groupId: String, year: Int, month: Int): Result<GroupMemberAttendanceAnalytics> =
        viewModel.getGroupMemberAttendanceAnalytics(groupId, year, month)
}
