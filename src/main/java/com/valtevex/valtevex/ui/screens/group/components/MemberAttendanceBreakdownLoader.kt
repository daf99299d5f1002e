/*
 * Fetches one member's attendance breakdown for a given month through the group detail ViewModel,
 * usable as a suspend function.
 */
package com.valtevex.valtevex.ui.screens.group.components

import com.valtevex.valtevex.shared.model.MemberAttendanceBreakdown
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel

internal class MemberAttendanceBreakdownLoader(private val viewModel: GroupDetailViewModel) {
    suspend operator fun invoke(
        groupId: String,
        userId: String,
        year: Int,
        month: Int
    ): Result<MemberAttendanceBreakdown> =
        viewModel.getMemberAttendanceBreakdown(groupId, userId, year, month)
}
