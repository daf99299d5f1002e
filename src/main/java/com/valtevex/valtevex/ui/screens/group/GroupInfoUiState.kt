/*
 * Describes one immutable snapshot of a group info screen: the group, its member and classroom
 * lists with their loading flags, the selected item, which sheets and dialogs are showing, and
 * text the user is editing. Every field has a default, so the no-argument constructor gives a
 * blank, not yet initialized state. Updates are made by copying with changed fields, and a visible
 * sheet or dialog is one boolean set true.
 */
package com.valtevex.valtevex.ui.screens.group

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.Member

/**
 * As a data class it gets equals and copy, so two states with equal fields count as equal. Counts
 * like adminCount and the pending request totals are separate fields, not computed from lists, so
 * nothing here keeps them in step with those lists. Request lists are List<Any>, so no element
 * type is checked at compile time. Settings values are raw Strings.
 */
data class GroupInfoUiState(
    val currentGroup: Group? = null,
    val adminCount: Int = 0,

    // Members
    val members: List<Member> = emptyList(),
    val isLoadingMembers: Boolean = false,
    val showAllMembers: Boolean = false,
    val selectedMember: Member? = null,
    val showMemberSheet: Boolean = false,
    val showRemoveMemberDialog: Boolean = false,
    val memberClassrooms: List<Classroom> = emptyList(),
    val isLoadingMemberClassrooms: Boolean = false,
    val memberActionSuccess: String? = null, // null = not done, non-null = success message
    val memberActionError: String? = null,   // null = no error
    // The member tapped in the list and their actions dialog
    val userToApprove: Member? = null,
    val showApproveDialog: Boolean = false,

    // Classrooms
    val classrooms: List<Classroom> = emptyList(),
    val isLoadingClassrooms: Boolean = false,
    val showAllClassrooms: Boolean = false,
    val selectedClassroom: Classroom? = null,
    val showClassroomSheet: Boolean = false,
    val showChangeEducatorDialog: Boolean = false,
    val showRemoveClassroomDialog: Boolean = false,
    val showDeleteClassroomDialog: Boolean = false,
    val showCreateModal: Boolean = false,

    // Join requests
    val memberRequests: List<Any> = emptyList(),
    val classroomRequests: List<Any> = emptyList(),
    val pendingMemberRequests: Int = 0,
    val pendingClassroomRequests: Int = 0,
    val isLoadingRequests: Boolean = false,

    // Dialog states
    val showDeleteDialog: Boolean = false,
    val showDeleteConfirmDialog: Boolean = false,
    val showLeaveDialog: Boolean = false,
    val showRegenerateCodeDialog: Boolean = false,
    val showEditModal: Boolean = false,
    val showTransferModal: Boolean = false,

    // Delete confirm field
    val deleteConfirmText: String = "",
    val editGroupName: String = "",
    val copiedGroupId: Boolean = false,

    // Settings edit values
    val submissionPointTarget: String = "",
    val submissionDayThreshold: String = "",
    val attendanceDayThreshold: String = "",
    val memberAttendanceRequired: Boolean = false,

    val isInitialized: Boolean = false,
    val error: String? = null
)
