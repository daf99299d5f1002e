package com.valtevex.valtevex.ui.screens.group

import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberAttendanceBreakdown
import com.valtevex.valtevex.shared.model.MemberAttendanceRangeData

/**
 * State of the group detail screen held by GroupDetailViewModel. Every field has a default, so
 * GroupDetailUiState() is the state before anything is loaded; changes go through copy().
 * membersCount and classroomsCount are the group's student and classroom totals.
 */
data class GroupDetailUiState(
    val currentGroup: Group? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val isRefreshing: Boolean = false,
    val lastRefreshedAt: Long? = null,

    // Counts
    val membersCount: Int = 0,
    val classroomsCount: Int = 0,
    val isLoadingCounts: Boolean = false,

    // Current member
    val groupMembers: List<Member> = emptyList(),
    val currentMember: Member? = null,
    val currentMemberId: String? = null,
    val isMemberDataLoaded: Boolean = false,
    val activeSchedules: List<GroupSchedule> = emptyList(),

    // Attendance period and dialogs
    val selectedAttendanceYear: Int = 0,
    val selectedAttendanceMonth: Int = 0,
    val showAttendanceMonthPicker: Boolean = false,
    val showAttendanceInfoDialog: Boolean = false,
    val showAttendanceTrendBottomSheet: Boolean = false,

    // Member attendance trend
    val attendanceTrend: List<MemberAttendanceBreakdown> = emptyList(),
    val memberAttendanceTrendData: MemberAttendanceRangeData? = null,
    val isLoadingTrend: Boolean = false,
    val trendError: String? = null,

    // Share report
    val isLoadingMemorizations: Boolean = false,
    val isLoadingAttendance: Boolean = false
)
