/*
 * Passes member attendance edits through to the group detail ViewModel as a callable object.
 */
package com.valtevex.valtevex.ui.screens.group.components

import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.shared.model.UpdateMemberAttendanceRequest
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel

/** Delegates member attendance updates from group detail to the detail ViewModel. */
internal class GroupDetailAttendanceUpdater(private val viewModel: GroupDetailViewModel) {
    /**
     * Returns the ViewModel's Result as is; unlike the submit methods, no group refresh follows a
     * success.
     */
    suspend operator fun invoke(
        attendanceId: String,
        request: UpdateMemberAttendanceRequest
    ): Result<MemberAttendance> = viewModel.updateAttendance(attendanceId, request)
}
