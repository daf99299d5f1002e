/*
 * Fetches a page of one member's attendance history for a month through the ViewModel; limit and
 * offset are forwarded unchanged, so the caller chooses the page.
 */
package com.valtevex.valtevex.ui.screens.group.components

import com.valtevex.valtevex.shared.model.MemberAttendanceHistory
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel

internal class MemberAttendanceHistoryLoader(private val viewModel: GroupDetailViewModel) {
    suspend operator fun invoke(
        groupId: String,
        userId: String,
        year: Int,
        month: Int,
        limit: Int,
        offset: Int
    ): Result<MemberAttendanceHistory> =
        viewModel.getMemberAttendanceHistory(groupId, userId, year, month, limit, offset)
}
