/*
 * Exposes the ViewModel's paged monthly leaderboard query as a callable.
 */
package com.valtevex.valtevex.ui.screens.group.components

import com.valtevex.valtevex.shared.model.MemberAttendanceLeaderboard
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel

internal class GroupMemberLeaderboardLoader(private val viewModel: GroupDetailViewModel) {
    /**
     * limit and offset pass through unchanged, so the caller pages, e.g. limit 20 with offset 40
     * for the third page of twenty.
     */
    suspend operator fun invoke(
        groupId: String,
        year: Int,
        month: Int,
        limit: Int,
        offset: Int
    ): Result<MemberAttendanceLeaderboard> =
        viewModel.getGroupMemberAttendanceLeaderboard(
            groupId = groupId,
            year = year,
            month = month,
            limit = limit,
            offset = offset
        )
}
