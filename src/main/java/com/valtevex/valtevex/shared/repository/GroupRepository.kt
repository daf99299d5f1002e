/*
 * Declares the contract for reading and changing groups and their members, invitation codes, join
 * requests, statistics, schedules and classrooms. Three StateFlow properties hold shared current
 * state (the group list, a loading flag and an optional error message) that any collector can read
 * at any time. Two observe functions return Flow streams for one group or for one user's groups.
 * Every suspend operation returns a Kotlin Result, which holds either its value or the failure.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.CreateGroupRequest
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupCounts
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser
import com.valtevex.valtevex.shared.model.GroupPreviewData
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.UpdateGroupRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.LocalDate

interface GroupRepository {
    // Reactive streams
    val groups: StateFlow<List<Group>>
    val isLoading: StateFlow<Boolean>
    /**
     * Nullable, so collectors must handle the state where no message is present.
     */
    val error: StateFlow<String?>

    // Group Management
    fun observeGroup(groupId: String): Flow<Group?>
    fun observeGroupsByUser(userId: String): Flow<List<Group>>

    suspend fun createGroup(
        request: CreateGroupRequest,
        ownerId: String
    ): Result<Group>

    suspend fun updateGroup(
        groupId: String,
        request: UpdateGroupRequest
    ): Result<Group>

    suspend fun deleteGroup(groupId: String): Result<Unit>
    /**
     * The nullable type lets a lookup succeed with no group, while getGroupById below has a
     * non-null type, so it can only succeed with a group or fail.
     */
    suspend fun getGroup(groupId: String): Result<Group?>

    // Group Queries
    suspend fun getGroupsByUser(userId: String): Result<List<Group>>
    suspend fun getGroupById(groupId: String): Result<Group>

    // Group Members
    suspend fun getGroupMembers(groupId: String): Result<List<Member>>

    // Invitation Management
    suspend fun generateInvitationCode(groupId: String): Result<String>
    suspend fun regenerateInvitationCode(groupId: String): Result<String>
    /**
     * Returns preview data instead of a full Group, so a caller can show the group before joining
     * with the same code.
     */
    suspend fun getGroupByInvitationCode(invitationCode: String): Result<GroupPreviewData>
    /**
     * Success yields the new Member record for the given user.
     */
    suspend fun joinGroupByInvitationCode(invitationCode: String, userId: String): Result<Member>

    // Join Request Management
    suspend fun requestJoinGroup(groupId: String, userId: String, message: String?): Result<String>
    suspend fun getPendingJoinRequests(groupId: String): Result<List<GroupMemberJoinRequestWithUser>>
    /**
     * Approval and rejection both record the reviewing user and an optional note, and both return
     * Unit on success.
     */
    suspend fun approveJoinRequest(
        requestId: String,
        reviewedByUserId: String,
        reviewNote: String?
    ): Result<Unit>

    suspend fun rejectJoinRequest(
        requestId: String,
        reviewedByUserId: String,
        reviewNote: String?
    ): Result<Unit>

    suspend fun cancelJoinRequest(requestId: String): Result<Unit>
    /**
     * Like cancelJoinRequest, these cancel by request id alone, with no user parameter to check
     * ownership.
     */
    suspend fun cancelClassroomJoinRequest(requestId: String): Result<Unit>
    suspend fun cancelAbsenceRequest(requestId: String): Result<Unit>
    suspend fun getUserPendingJoinRequests(userId: String): Result<List<GroupMemberJoinRequest>>

    // Statistics
    suspend fun getGroupCounts(groupId: String): Result<GroupCounts>
    suspend fun getGroupMembersCount(groupId: String): Result<Int>

    // Schedules
    suspend fun getGroupSchedules(groupId: String): Result<List<GroupSchedule>>
    suspend fun getTodayActiveSchedules(groupId: String): Result<List<GroupSchedule>>
    /**
     * Takes a kotlinx.datetime LocalDate, which has no time or time zone, so it names a calendar
     * day only.
     */
    suspend fun getSchedulesForDate(groupId: String, date: LocalDate): Result<List<GroupSchedule>>

    // Group member management
    suspend fun removeMemberFromGroup(memberId: String): Result<Unit>
    suspend fun leaveGroup(groupId: String, userId: String): Result<Unit>
    suspend fun updateMemberAttendanceRequirement(memberId: String, required: Boolean): Result<Unit>
    /**
     * The target value is passed in as required rather than being flipped.
     */
    suspend fun toggleGroupAttendanceRequirement(groupId: String, required: Boolean): Result<Unit>
    /**
     * The role is a plain String, so the type does not limit which role values can be passed.
     */
    suspend fun updateMemberRole(memberId: String, newRole: String): Result<Unit>
    suspend fun getAdminCount(groupId: String): Result<Int>

    // Classrooms
    suspend fun getGroupClassrooms(groupId: String): Result<List<Classroom>>
    suspend fun getGroupClassroomsCount(groupId: String): Result<Int>

    // Utility
    fun clearError()
}
