/*
 * Sends new attendance records and absence requests to the group detail ViewModel, and after a
 * successful send asks the ViewModel to refresh the group so the screen reflects the change.
 */
package com.valtevex.valtevex.ui.screens.group.components

import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.CreateAbsencePermissionRequest
import com.valtevex.valtevex.shared.model.CreateMemberAttendanceRequest
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel

/**
 * Submits attendance or an absence request and calls
 * [GroupDetailViewModel.refreshGroup] on success.
 */
internal class GroupDetailSubmitter(private val viewModel: GroupDetailViewModel) {
    suspend fun submitMemberAttendance(request: CreateMemberAttendanceRequest): Result<MemberAttendance> {
        val result = viewModel.submitAttendance(request)
        // Refresh is requested only on success; a failed Result goes back untouched and the group
        // is not reloaded.
        if (result.isSuccess) viewModel.refreshGroup()
        return result
    }

    suspend fun submitAbsence(request: CreateAbsencePermissionRequest): Result<AbsencePermissionRequest> {
        val result = viewModel.submitAbsenceRequest(request)
        if (result.isSuccess) viewModel.refreshGroup()
        return result
    }
}
