/*
 * Serves group data for the app by running PostgREST queries and RPC calls through a Supabase
 * client. It covers groups, members, join requests, classrooms, schedules and educator profiles,
 * decodes the rows into the shared models and returns every outcome as a Result. The methods share
 * three state flows: a cached list of the user's groups, a loading flag and the last error
 * message. getGroupsByUser fills the cached list, and createGroup, deleteGroup, updateGroup and
 * toggleGroupAttendanceRequirement patch it. getGroup and updateGroup read the caller's role,
 * member id and join time from that list, so these membership fields are only filled once
 * getGroupsByUser has loaded the group. A join request becomes a group_members row in
 * approveJoinRequest, and invitation codes come from an internal generator that draws on random
 * UUID bytes.
 */
@file:OptIn(kotlin.uuid.ExperimentalUuidApi::class)

package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.CreateGroupJoinRequestDto
import com.valtevex.valtevex.shared.model.CreateGroupRequest
import com.valtevex.valtevex.shared.model.DayName
import com.valtevex.valtevex.shared.model.EducatorProfile
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupCounts
import com.valtevex.valtevex.shared.model.GroupInsertDto
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser
import com.valtevex.valtevex.shared.model.GroupPreview
import com.valtevex.valtevex.shared.model.GroupPreviewData
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.GroupScheduleDto
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberRole
import com.valtevex.valtevex.shared.model.UpdateGroupRequest
import com.valtevex.valtevex.shared.model.UpdateMemberRequest
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Count
import io.github.jan.supabase.postgrest.rpc
import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlin.time.toDuration
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Implements GroupRepository, with the Supabase client doing all remote work and AuthManager used
 * only by createGroup to look up the current educator id. Each instance holds its own flows, so
 * separate instances do not share the cached group list, loading flag or error.
 */
class GroupRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    private val authManager: AuthManager
) : GroupRepository {
    // Shared state flows
    private val _groups = MutableStateFlow<List<Group>>(emptyList())

    /**
     * Read-only view of the cached groups. getGroupsByUser replaces the whole list, createGroup
     * inserts the new group at index 0 and deleteGroup removes entries by id. updateGroup and
     * toggleGroupAttendanceRequirement swap an entry only when it is already present.
     */
    override val groups: StateFlow<List<Group>> = _groups.asStateFlow()

    /**
     * A single flag, not a counter. Each stateful method sets it true on entry and false on each
     * exit path it handles, so when two such calls overlap, the first to finish clears it while
     * the other is still running. getGroupMembers, getAdminCount and the count and schedule
     * lookups never touch it.
     */
    private val _isLoading = MutableStateFlow(false)

    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Holds the text of the most recent failure. Most methods that drive the loading flag reset it
     * to null when they start, and clearError resets it on demand. Failures in methods that skip
     * the loading flag leave it unchanged.
     */
    private val _error = MutableStateFlow<String?>(null)

    override val error: StateFlow<String?> = _error.asStateFlow()

    // Generate random invitation code
    private fun generateRandomInvitationCode(): String {
        // Eight independent draws from the 36-character alphabet give 36^8, about 2.8 trillion,
        // possible codes. count() on a String is its length, here 36, which is the bound passed to
        // secureRandomIndex.
        val characterCount = CODE_CHARACTERS.count()
        return (1..8)
            .map { CODE_CHARACTERS[secureRandomIndex(characterCount)] }
            .joinToString("")
    }

    // Uniform index in [0, bound) drawn from the platform's cryptographic source behind Uuid.random()
    @OptIn(ExperimentalUuidApi::class)
    private fun secureRandomIndex(bound: Int): Int {
        // Rejection sampling over 31-bit values. limit is the largest multiple of bound not above
        // 2^31, so each residue modulo bound occurs equally often among accepted values. For bound
        // 36, 2147483648 % 36 is 20, so limit is 2147483628 and only the top 20 values lead to a
        // redraw.
        val range = 1L shl 31
        val limit = range - (range % bound)
        while (true) {
            val bytes = Uuid.random().toByteArray()
            // Builds a non-negative integer below 2^31 from the first four bytes of a fresh random
            // UUID. The high bit of byte 0 is masked off, and the version and variant bits of a
            // random UUID lie outside these four bytes, so all 31 bits are random.
            val value = ((bytes[0].toLong() and 0x7F) shl 24) or
                ((bytes[1].toLong() and 0xFF) shl 16) or
                ((bytes[2].toLong() and 0xFF) shl 8) or
                (bytes[3].toLong() and 0xFF)
            // Keeping values at or above limit would favour the lowest residues, so the loop draws
            // a new UUID instead. For bound 36 a retry happens about once in a hundred million
            // draws.
            if (value < limit) return (value % bound).toInt()
        }
    }

    /**
     * Approval is two writes in order: insert a group_members row for the requester, then delete
     * the request row. If the request id matches nothing, first() throws and the method fails
     * before anything is written. If the delete fails after the insert, the new member row stays
     * and the method still returns a failure.
     */
    @OptIn(ExperimentalUuidApi::class)
    override suspend fun approveJoinRequest(
        requestId: String,
        reviewedByUserId: String,
        reviewNote: String?
    ): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 GroupRepository: Approving join request: $requestId")

            // Get the join request details
            val requestDetails = supabaseClient.from("group_member_join_requests")
                .select {
                    filter {
                        eq("request_id", requestId)
                    }
                    limit(1)
                }
                .decodeList<GroupMemberJoinRequest>()
                .first()

            // Add user to group as member
            val memberId = Uuid.random().toString()
            println("📝 GroupRepository: Creating member - member_id: $memberId, group_id: ${requestDetails.groupId}, user_id: ${requestDetails.requestedByUserId}, role: member")
            
            // The member row is sent as a plain map with the role string "member" and a member id
            // generated on the client. Columns not named in the map are not sent in this insert.
            supabaseClient.from("group_members").insert(
                listOf(
                    mapOf(
                        "member_id" to memberId,
                        "group_id" to requestDetails.groupId,
                        "user_id" to requestDetails.requestedByUserId,
                        "role" to "member"
                    )
                )
            )
            println("✅ GroupRepository: Member created successfully")

            // Delete the join request
            supabaseClient.from("group_member_join_requests")
                .delete {
                    filter {
                        eq("request_id", requestId)
                    }
                }

            println("✅ GroupRepository: Join request approved and deleted")
            _isLoading.value = false

            Result.success(Unit)
        } catch (e: Exception) {
            // Every failure, including an unknown request id, clears the loading flag and stores
            // the exception text, or a fixed fallback when that text is null.
            println("❌ GroupRepository: Failed to approve join request: ${e.message}")
            _isLoading.value = false
            _error.value = e.message ?: "Failed to approve join request"
            Result.failure(e)
        }
    }

    /**
     * Deletes absence_permission_requests rows matching the request id. Success is reported
     * whenever the delete call returns without throwing, whether or not a row matched.
     */
    override suspend fun cancelAbsenceRequest(requestId: String): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            println("🌐 GroupRepository: Canceling absence request: $requestId")
            
            supabaseClient.from("absence_permission_requests").delete {
                filter {
                    eq("request_id", requestId)
                }
            }
            
            println("✅ GroupRepository: Absence request successfully deleted")
            
            _isLoading.value = false
            Result.success(Unit)
            
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to cancel absence request: ${e.message}")
            // Besides the one-line log, the full stack trace goes to standard error.
            e.printStackTrace()
            _isLoading.value = false
            _error.value = e.message ?: "Failed to cancel absence request"
            Result.failure(e)
        }
    }

    /**
     * Same delete-by-request-id pattern as cancelAbsenceRequest, applied to
     * classroom_join_requests, with the same success rule: no exception means success.
     */
    override suspend fun cancelClassroomJoinRequest(requestId: String): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            println("🌐 GroupRepository: Canceling classroom join request: $requestId")
            
            supabaseClient.from("classroom_join_requests").delete {
                filter {
                    eq("request_id", requestId)
                }
            }
            
            println("✅ GroupRepository: Classroom join request successfully deleted")
            
            _isLoading.value = false
            Result.success(Unit)
            
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to cancel classroom join request: ${e.message}")
            e.printStackTrace()
            _isLoading.value = false
            _error.value = e.message ?: "Failed to cancel classroom join request"
            Result.failure(e)
        }
    }

    /**
     * Unlike approve and reject, this method looks the request up first. An unknown id returns
     * success without issuing a delete. After deleting, it reads the row again only to log whether
     * it is gone; the result does not depend on that check.
     */
    override suspend fun cancelJoinRequest(requestId: String): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            println("🌐 GroupRepository: Canceling join request: $requestId")
            
            // Get the current request
            val row = supabaseClient.from("group_member_join_requests").select {
                filter {
                    eq("request_id", requestId)
                }
            }
            
            val requests = row.decodeList<GroupMemberJoinRequest>()
            val existingRequest = requests.firstOrNull()
            
            println("🔍 GroupRepository: Found existing request: ${existingRequest != null}")
            
            // Returning success for a missing row means a second cancel of the same id also
            // succeeds. This early exit also clears the loading flag, since the method returns
            // before the shared success path.
            if (existingRequest == null) {
                println("⚠️ GroupRepository: Request not found: $requestId")
                _isLoading.value = false
                return Result.success(Unit)
            }
            
            // Delete the join request
            supabaseClient.from("group_member_join_requests").delete {
                filter {
                    eq("request_id", requestId)
                }
            }
            
            println("✅ GroupRepository: Delete executed for request_id: $requestId")
            
            // Verify deletion
            val verifyRow = supabaseClient.from("group_member_join_requests").select {
                filter {
                    eq("request_id", requestId)
                }
            }
            
            val verifyRequests = verifyRow.decodeList<GroupMemberJoinRequest>()
            val verifyRequest = verifyRequests.firstOrNull()
            
            if (verifyRequest == null) {
                println("✅ GroupRepository: Join request successfully deleted")
            } else {
                println("⚠️ GroupRepository: Request still exists after delete attempt")
            }
            
            _isLoading.value = false
            Result.success(Unit)
            
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to cancel join request: ${e.message}")
            e.printStackTrace()
            _isLoading.value = false
            _error.value = e.message ?: "Failed to cancel join request"
            Result.failure(e)
        }
    }

    /**
     * Resets only the error message; the loading flag and the cached groups are untouched.
     */
    override fun clearError() {
        _error.value = null
    }

    /**
     * Creates the group row, then the owner's admin membership, then prepends the group to the
     * cached list. The returned Group is the server row without membership fields, while the
     * cached copy carries the owner's role, member id and join time. Every failure path returns a
     * new Exception that holds only the mapped message.
     */
    override suspend fun createGroup(request: CreateGroupRequest, ownerId: String): Result<Group> {
        try {
            _isLoading.value = true
            _error.value = null
            
            // Generate unique IDs for group
            val groupId = Uuid.random().toString()
            val invitationCode = generateRandomInvitationCode()
            
            // Create Group entity
            val groupInsertDto = GroupInsertDto(
                groupId,
                request.group_name,
                request.description,
                invitationCode,
                request.submission_point_target,
                request.submission_day_threshold,
                request.attendance_day_threshold,
                request.member_attendance_required,
                Clock.System.now(),
                null
            )
            
            // Get the educator ID from the current user's educator profile
            println("🔍 GroupRepository: Getting educator_id from AuthManager")
            // The educator lookup runs before any write, so a user without an educator profile
            // gets a failure and no group row is created.
            val educatorId = authManager.getCurrentEducatorId() ?: throw Exception("Educator profile not found. Please ensure you have an educator profile.")
            println("✅ GroupRepository: Found educator_id: $educatorId")
            
            // First, create the group
            val groupResponse = supabaseClient.from("groups").insert(listOf(groupInsertDto)) {
                select()
            }
            val createdGroup = groupResponse.decodeList<Group>().first()
            
            // Create a group_member entry for the group owner
            val ownerMember = Member(
                Uuid.random().toString(),
                groupId,
                ownerId,
                educatorId,
                MemberRole.ADMIN, // Owner gets admin role
                false,
                Clock.System.now(),
                null,
                Clock.System.now()
            )
            
            // A compensating step: if the owner insert throws, the group just created is deleted
            // by id, so no group remains without an admin member. The original insert exception,
            // not any cleanup error, is rethrown, so the outer handler maps the real cause. A
            // failed cleanup is only logged, and the group row can then remain.
            try {
                supabaseClient.from("group_members").insert(listOf(ownerMember))
            } catch (e: Exception) {
                // Remove the group row so no group is left without an owner membership.
                try {
                    supabaseClient.from("groups").delete {
                        filter {
                            eq("group_id", groupId)
                        }
                    }
                } catch (cleanup: Exception) {
                    println("❌ GroupRepository: Failed to remove group after owner insert failed - ${cleanup.message}")
                }
                throw e
            }
            
            // Add the new group to the local groups list
            val currentGroups = _groups.value.toMutableList()
            // Index 0 puts the new group first in groups. The role is stored as the lowercase enum
            // name, for example "admin", matching the form getGroupsByUser uses.
            currentGroups.add(
                0,
                createdGroup.copy(
                    currentUserRole = ownerMember.role.name.lowercase(),
                    currentUserMemberId = ownerMember.memberId,
                    currentUserJoinedAt = ownerMember.joinedAt
                )
            )
            _groups.value = currentGroups
            
            _isLoading.value = false
            return Result.success(createdGroup)
            
        } catch (e: Exception) {
            _isLoading.value = false
            println("❌ GroupRepository: Failed to create group - ${e.message}")
            
            // Handle different types of errors
            val errorMessage = when {
                // Any unique-violation text, or the named member-pair constraint, is mapped to one
                // fixed already-member message. Other errors keep their own text, with a fixed
                // fallback when the text is null.
                e.message?.contains("duplicate key value violates unique constraint") == true -> {
                    "Anda sudah menjadi anggota grup ini"
                }
                e.message?.contains("group_members_group_id_user_id_unique") == true -> {
                    "Anda sudah menjadi anggota grup ini"
                }
                else -> e.message ?: "Failed to create group"
            }
            _error.value = errorMessage
            return Result.failure(Exception(errorMessage))
        }
    }

    /**
     * A single RPC deletes the group and its dependent rows on the server. Its JSON reply is
     * decoded into DeleteGroupResponse, and the success field decides between removing the group
     * from the cache and returning a failure built from the reply's error text.
     */
    override suspend fun deleteGroup(groupId: String): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("\ud83d\uddd1\ufe0f GroupRepository: Deleting group $groupId using RPC function...")

            // Use the RPC function that deletes the group together with its dependent rows
            val result = supabaseClient.postgrest.rpc(
                "delete_group_cascade",
                mapOf("p_group_id" to groupId)
            ).decodeAs<DeleteGroupResponse>()
            
            if (result.success) {
                println("\u2705 GroupRepository: Group deleted successfully")
                // The per-table deleted counts are optional in the reply and are logged as 0 when
                // absent.
                println("   - Classrooms deleted: ${result.deleted?.classrooms ?: 0}")
                println("   - Students deleted: ${result.deleted?.students ?: 0}")
                println("   - Members deleted: ${result.deleted?.members ?: 0}")
                
                // Remove from local state
                val currentGroups = _groups.value.toMutableList()
                // The group is dropped from the cached list only after the server reports success;
                // a reported failure or an exception leaves the list as it was.
                currentGroups.removeAll { it.groupId == groupId }
                _groups.value = currentGroups
                
                _isLoading.value = false
                Result.success(Unit)
            } else {
                val errorMsg = result.error ?: "Failed to delete group"
                println("\u274c GroupRepository: Delete failed - $errorMsg")
                _isLoading.value = false
                _error.value = errorMsg
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            println("\u274c GroupRepository: Exception during delete - ${e.message}")
            e.printStackTrace()
            _isLoading.value = false
            _error.value = e.message ?: "Failed to delete group"
            Result.failure(e)
        }
    }

    /**
     * Writes a freshly generated eight-character code into the group row and returns it. The
     * cached groups list is not changed here.
     */
    override suspend fun generateInvitationCode(groupId: String): Result<String> {
        return try {
            _isLoading.value = true
            _error.value = null

            val code = generateRandomInvitationCode()

            supabaseClient.from("groups")
                .update(UpdateGroupRequest(invitation_code = code)) {
                    filter {
                        eq("group_id", groupId)
                    }
                }

            _isLoading.value = false
            Result.success(code)
        } catch (e: Exception) {
            _isLoading.value = false
            _error.value = e.message ?: "Failed to generate invitation code"
            Result.failure(e)
        }
    }

    /**
     * Asks PostgREST for an exact row count with the query and reads it through countOrNull,
     * reporting a missing count as 0. Only rows whose role column is exactly the string "admin"
     * are counted, and neither the loading nor the error flow is touched.
     */
    override suspend fun getAdminCount(groupId: String): Result<Int> {
        return try {
            println("\ud83d\udcca GroupRepository: Getting admin count for group: $groupId")

            // Get count of members with role = 'admin' in the specified group
            val result = supabaseClient.from("group_members")
                .select(io.github.jan.supabase.postgrest.query.Columns.ALL) {
                    count(io.github.jan.supabase.postgrest.query.Count.EXACT)
                    filter {
                        eq("group_id", groupId)
                        eq("role", "admin")
                    }
                }

            val adminCount = result.countOrNull()?.toInt() ?: 0
            println("\u2705 GroupRepository: Found $adminCount admins in group $groupId")

            Result.success(adminCount)
        } catch (e: Exception) {
            println("\u274c GroupRepository: Failed to get admin count: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Fetches one group row by id; an unknown id makes first() throw, which becomes a failure. The
     * membership fields come only from the cached list, so they are null for any group that
     * getGroupsByUser has not loaded.
     */
    override suspend fun getGroup(groupId: String): Result<Group> {
        return try {
            _isLoading.value = true
            _error.value = null

            val group = supabaseClient
                .from("groups")
                .select {
                    filter {
                        eq("group_id", groupId)
                    }
                    limit(1)
                }
                .decodeList<Group>()
                .first()

            // Carry the caller's membership fields (role, member id, join date) over from the cached group list.
            val cached = _groups.value.firstOrNull { it.groupId == groupId }
            val groupWithMembership = group.copy(
                currentUserRole = cached?.currentUserRole,
                currentUserMemberId = cached?.currentUserMemberId,
                currentUserJoinedAt = cached?.currentUserJoinedAt
            )

            _isLoading.value = false
            Result.success(groupWithMembership)
        } catch (e: CancellationException) {
            throw e // never swallow coroutine cancellation
        } catch (e: Exception) {
            _isLoading.value = false
            _error.value = e.message ?: "Failed to get group"
            Result.failure(e)
        }
    }

    /**
     * Performs the same request with the same loading, error and cache behavior as getGroup.
     */
    override suspend fun getGroupById(groupId: String): Result<Group> {
        return getGroup(groupId)
    }

    /**
     * Looks up a group by its invitation code to build a preview. memberCount is set to 0 in every
     * preview, and a missing group name becomes "Unknown Group". When no group has the code,
     * first() throws and the error flow gets the exception text, using "Team not found" only when
     * that text is null.
     */
    override suspend fun getGroupByInvitationCode(invitationCode: String): Result<GroupPreviewData> {
        return try {
            _isLoading.value = true
            _error.value = null

            val group = supabaseClient
                .from("groups")
                .select {
                    filter {
                        eq("invitation_code", invitationCode)
                    }
                    limit(1)
                }
                .decodeList<Group>()
                .first()

            // Convert Group to GroupPreviewData
            val previewData = GroupPreview(
                groupId = group.groupId,
                groupName = group.groupName ?: "Unknown Group",
                description = group.description,
                memberCount = 0
            )

            _isLoading.value = false
            Result.success(GroupPreviewData.fromDto(previewData))
        } catch (e: Exception) {
            _isLoading.value = false
            _error.value = e.message ?: "Team not found"
            Result.failure(e)
        }
    }

    /**
     * The raw column list embeds each classroom's educator profile through the educator_id foreign
     * key, returned as a nested object named educator. No state flows are touched, and
     * cancellation is rethrown rather than turned into a failure.
     */
    override suspend fun getGroupClassrooms(groupId: String): Result<List<Classroom>> {
        return try {
            println("📊 GroupRepository: Getting classrooms for group: $groupId")
            val classrooms = supabaseClient
                .from("classrooms")
                .select(columns = Columns.raw("*, educator:educator_profiles!educator_id(*)")) {
                    filter {
                        eq("group_id", groupId)
                    }
                }
                .decodeList<Classroom>()

            println("✅ GroupRepository: Found ${classrooms.size} classrooms for group $groupId")
            Result.success(classrooms)
        } catch (e: CancellationException) {
            throw e // never swallow coroutine cancellation
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to get classrooms: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Get members of a group, each with its educator profile looked up by userId.
     */
    override suspend fun getGroupMembers(groupId: String): Result<List<Member>> {
        // Profiles are joined in memory, not by the database. One query loads the group's member
        // rows, one isIn query loads the profiles of their distinct user ids, and a map from user
        // id to profile links the two. A member without a profile keeps a null educatorProfile and
        // is still returned.
        return try {
            println("🔄 GroupRepository: Getting members for group $groupId")

            // Step 1: Fetch group members
            val members = supabaseClient.from("group_members")
                .select() {
                    filter { eq("group_id", groupId) }
                }
                .decodeList<Member>()

            println("📊 GroupRepository: Raw members response: ${members.size} members")
            members.forEachIndexed { index, member ->
                println("   [$index] memberId=${member.memberId}, userId=${member.userId}, educatorId=${member.educatorId}")
            }

            // Step 2: Extract unique userIds (from group_members table)
            val userIds = members.map { it.userId }.distinct()
            println("📊 GroupRepository: Unique userIds to fetch profiles: $userIds")

            // With no members, the profile query is skipped and an empty list is returned, so no
            // isIn filter is sent with an empty list.
            if (userIds.isEmpty()) {
                println("✅ GroupRepository: No members found for group $groupId")
                return Result.success(emptyList())
            }

            // Step 3: Fetch profiles by userId
            val profiles = supabaseClient.from("educator_profiles")
                .select() {
                    filter { isIn("user_id", userIds) }
                }
                .decodeList<EducatorProfile>()

            println("📊 GroupRepository: Found ${profiles.size} educator profiles")
            profiles.forEach { profile ->
                println("   - Profile: userId=${profile.userId}, educatorId=${profile.educatorId}, name=${profile.fullName}")
            }

            // Step 4: Build profile lookup map
            val profileMap = profiles.associateBy { it.userId }

            // Step 5: Enrich members with profiles
            val membersWithProfiles = members.map { member ->
                val profile = profileMap[member.userId]

                if (profile != null) {
                    println("✅ Matched profile for member userId=${member.userId}: ${profile.fullName}")
                } else {
                    println("⚠️ No profile found for member userId=${member.userId}")
                }

                // copy changes only educatorProfile, leaving the member's role, ids and timestamps
                // as loaded from group_members.
                member.copy(educatorProfile = profile)
            }

            println("✅ GroupRepository: Found ${membersWithProfiles.size} members for group $groupId")
            membersWithProfiles.forEach { member ->
                println("   - ${member.displayName} (role=${member.role}, userId=${member.userId})")
            }

            Result.success(membersWithProfiles)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to get members: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Get member count for a group
     */
    override suspend fun getGroupMembersCount(groupId: String): Result<Int> {
        // Uses the same exact-count pattern as getAdminCount but counts rows of every role in the
        // group. A missing count is reported as 0, and no state flows change.
        return try {
            println("📊 GroupRepository: Getting members count for group: $groupId")

            val count = supabaseClient.from("group_members")
                .select() {
                    filter { eq("group_id", groupId) }
                    count(Count.EXACT)
                }
                .countOrNull()

            println("✅ GroupRepository: Found $count members for group $groupId")
            Result.success(count?.toInt() ?: 0)

        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to get members count: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getGroupSchedules(groupId: String): Result<List<GroupSchedule>> {
        return try {
            println("📅 GroupRepository: Getting all schedules for group: $groupId")

            val schedules = supabaseClient
                .from("group_schedules")
                .select {
                    filter { eq("owner_id", groupId) }
                }
                .decodeList<GroupScheduleDto>()
                .mapNotNull { it.toDomain() }

            println("✅ GroupRepository: Found ${schedules.size} schedules")
            Result.success(schedules)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to get schedules: ${e.message}")
            Result.failure(e)
        }
    }

    // Fetches the groups a user belongs to, each with the user's role and all of its members
    override suspend fun getGroupsByUser(userId: String): Result<List<Group>> {
        // Runs three queries: the user's membership rows, the groups they name, and every member
        // row of those groups. The results are stitched together in memory. Each group gets the
        // user's lowercase role name, member id, join time and full member list, and the result
        // replaces the cached list outright.
        return try {
            _isLoading.value = true
            _error.value = null

            println("🔍 GroupRepository: Fetching groups for user: $userId")

            // Get group memberships for this user
            val memberships = supabaseClient.from("group_members")
                .select {
                    filter {
                        eq("user_id", userId)
                    }
                }
                .decodeList<Member>()

            println("🔍 GroupRepository: Found ${memberships.size} memberships for user")

            // Print membership details
            memberships.forEach { membership ->
                println("🔍 GroupRepository:   - Group: ${membership.groupId}, Role: ${membership.role}")
            }

            // No memberships clears the cached list, so groups does not keep showing an earlier
            // load. It also skips the isIn queries that would otherwise run with an empty list.
            if (memberships.isEmpty()) {
                println("🔍 GroupRepository: No groups found for user")
                _groups.value = emptyList()
                _isLoading.value = false
                return Result.success(emptyList())
            }

            // Ids follow membership order, but the groups query returns rows in server order, and
            // the final list keeps that server order.
            val groupIds = memberships.map { it.groupId }

            // Fetch groups
            val groups = supabaseClient.from("groups")
                .select {
                    filter {
                        isIn("group_id", groupIds)
                    }
                }
                .decodeList<Group>()

            println("🔍 GroupRepository: Fetched ${groups.size} groups")

            // Fetch ALL members for ALL groups the user is part of
            val allGroupMembers = supabaseClient.from("group_members")
                .select {
                    filter {
                        isIn("group_id", groupIds)
                    }
                }
                .decodeList<Member>()

            println("🔍 GroupRepository: Fetched ${allGroupMembers.size} total members across all groups")

            // Group members by group_id for quick lookup
            val membersByGroupId = allGroupMembers.groupBy { it.groupId }

            // Map to Group objects with user's role and member list
            val userGroups = groups.map { group ->
                val groupMembers = membersByGroupId[group.groupId] ?: emptyList()

                // find takes the first membership for the group. The role string is null when that
                // membership has no role.
                val membership = memberships.find { it.groupId == group.groupId }
                val userRole = membership?.role?.name?.lowercase()

                println("🔍 GroupRepository: Group '${group.groupName}' - User role: $userRole, Members: ${groupMembers.size}")

                group.copy(
                    currentUserRole = userRole,
                    currentUserMemberId = membership?.memberId,
                    currentUserJoinedAt = membership?.joinedAt,
                    members = groupMembers
                )
            }

            println("✅ GroupRepository: Successfully loaded ${userGroups.size} groups with user roles")
            userGroups.forEach { group ->
                println("✅ GroupRepository:   - '${group.groupName}' (role: ${group.currentUserRole}, members: ${group.members?.size ?: 0})")
            }

            // The cache is written only after all three queries succeed; any failure leaves the
            // previous list in place.
            _groups.value = userGroups
            _isLoading.value = false
            Result.success(userGroups)

        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            _isLoading.value = false
            _error.value = e.message ?: "Failed to get groups"
            println("❌ GroupRepository: Error fetching groups: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    // Loads the pending join requests of a group, adding each requester's profile and the
    // group's name where they can be fetched.
    override suspend fun getPendingJoinRequests(
        groupId: String
    ): Result<List<GroupMemberJoinRequestWithUser>> {
        // Issues one query for pending rows, then two more per request, so n requests cost 1 + 2n
        // round trips (3 requests make 7 queries). A failed profile or group lookup becomes null
        // instead of failing the whole call, leaving that request's name, email, photo or group
        // name null.
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 GroupRepository: Fetching pending join requests for group: $groupId")

            // First get all pending join requests for this group
            val joinRequests = supabaseClient
                .from("group_member_join_requests")
                .select {
                    filter {
                        eq("group_id", groupId)
                        eq("status", "pending")
                    }
                }
                .decodeList<GroupMemberJoinRequest>()

            // Now fetch user and group details for each request
            val requestsWithUsers = joinRequests.map { joinRequest ->
                // Fetch user profile
                val userProfile = try {
                    supabaseClient
                        .from("educator_profiles")
                        .select {
                            filter {
                                eq("user_id", joinRequest.requestedByUserId)
                            }
                        }
                        .decodeList<EducatorProfile>()
                        .firstOrNull()
                } catch (e: Exception) {
                    null
                }

                // Fetch group details
                val group = try {
                    supabaseClient
                        .from("groups")
                        .select {
                            filter {
                                eq("group_id", joinRequest.groupId)
                            }
                        }
                        .decodeList<Group>()
                        .firstOrNull()
                } catch (e: Exception) {
                    null
                }

                // GroupMemberJoinRequestWithUser takes positional arguments, so the request
                // fields, then profile name, email and photo, then group name must follow its
                // constructor order.
                GroupMemberJoinRequestWithUser(
                    joinRequest.requestId,
                    joinRequest.groupId,
                    joinRequest.requestedByUserId,
                    joinRequest.message,
                    joinRequest.status,
                    joinRequest.createdAt,
                    userProfile?.fullName,
                    userProfile?.contactEmail,
                    userProfile?.profilePhoto,
                    group?.groupName
                )
            }

            println("✅ GroupRepository: Found ${requestsWithUsers.size} pending join requests")
            _isLoading.value = false
            Result.success(requestsWithUsers)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to get pending requests: ${e.message}")
            _isLoading.value = false
            _error.value = e.message ?: "Failed to get pending requests"
            Result.failure(e)
        }
    }

    /**
     * Loads the group's active schedules and keeps those that run on the given date. A schedule
     * with a fixed dayName matches on that weekday alone, even if it is also marked recurring.
     * Otherwise a recurring schedule needs a pattern that includes the weekday, the date missing
     * from its exceptions, and an end not before the date. Schedules that map to null, or are
     * neither kind, are dropped.
     */
    override suspend fun getSchedulesForDate(groupId: String, date: LocalDate): Result<List<GroupSchedule>> {
        return try {
            println("🔍 GroupRepository: Getting schedules for date: $date")

            // Get the day of week for the given date
            val dayOfWeek = date.dayOfWeek
            // Maps the weekday to a lowercase name used in both checks below. The recurring branch
            // uppercases it back through DayName.valueOf, which throws when no constant matches,
            // failing the whole call.
            val dayName = when (dayOfWeek) {
                DayOfWeek.MONDAY -> "monday"
                DayOfWeek.TUESDAY -> "tuesday"
                DayOfWeek.WEDNESDAY -> "wednesday"
                DayOfWeek.THURSDAY -> "thursday"
                DayOfWeek.FRIDAY -> "friday"
                DayOfWeek.SATURDAY -> "saturday"
                DayOfWeek.SUNDAY -> "sunday"
                else -> "monday"
            }

            // Get all active schedules for the group
            val dtoList = supabaseClient.from("group_schedules")
                .select() {
                    filter {
                        eq("owner_id", groupId)
                        eq("is_active", true) // ✅ Only get active schedules
                    }
                }
                .decodeList<GroupScheduleDto>()

            println("🔍 GroupRepository: Fetched ${dtoList.size} active schedules, filtering for $dayName")

            // Filter for schedules that operate on this day
            val filteredSchedules = dtoList.mapNotNull { dto ->
                val domain = dto.toDomain()

                // Check if schedule operates on this day
                val operatesOnDay = when {
                    // Non-recurring: Check if day_name matches
                    domain?.dayName != null -> {
                        // For a Wednesday date, a schedule with dayName WEDNESDAY compares
                        // "wednesday" to "wednesday" and is kept, while one with MONDAY is dropped
                        // without its recurrence being looked at.
                        domain.dayName.name.lowercase() == dayName
                    }
                    // Recurring: Check if pattern includes this day
                    domain?.isRecurring == true && domain.recurrencePattern != null -> {
                        // Exceptions are compared as strings against LocalDate.toString(), the ISO
                        // year-month-day form, so only stored exceptions in that exact form
                        // exclude the date.
                        val includesDay = domain.recurrencePattern.includesDay(
                            DayName.valueOf(dayName.uppercase())
                        )

                        // Also check if date is in exceptions
                        val isException = domain.recurrencePattern.exceptions.contains(date.toString())

                        // Check if date is before recurrence end date
                        val beforeEndDate = domain.recurrenceEndDate?.let { endDate ->
                            val targetInstant = Instant.parse("${date}T00:00:00Z")
                            // The date is taken as midnight UTC, and the end bound is inclusive:
                            // an end at exactly that midnight keeps the schedule, while any
                            // earlier end drops it. A missing end date counts as no limit.
                            targetInstant <= endDate
                        } ?: true

                        includesDay && !isException && beforeEndDate
                    }
                    else -> false
                }

                if (operatesOnDay) domain else null
            }

            println("✅ GroupRepository: Found ${filteredSchedules.size} schedules for $date ($dayName)")
            Result.success(filteredSchedules)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to get schedules for date: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Uses the current date in the system time zone and asks for rows whose day_name equals
     * today's lowercase name. Matching is on day_name alone, with no is_active filter and no
     * recurrence check, so rows without a day_name are not returned.
     */
    override suspend fun getTodayActiveSchedules(groupId: String): Result<List<GroupSchedule>> {
        return try {
            println("🔍 GroupRepository: Getting today's active schedules for group: $groupId")

            val now = Clock.System.now()
            val currentTime = now.toLocalDateTime(TimeZone.currentSystemDefault())

            // Get day name
            val dayName = when (currentTime.dayOfWeek) {
                DayOfWeek.MONDAY -> "monday"
                DayOfWeek.TUESDAY -> "tuesday"
                DayOfWeek.WEDNESDAY -> "wednesday"
                DayOfWeek.THURSDAY -> "thursday"
                DayOfWeek.FRIDAY -> "friday"
                DayOfWeek.SATURDAY -> "saturday"
                DayOfWeek.SUNDAY -> "sunday"
            }

            // Get schedules for today
            val dtoList = supabaseClient.from("group_schedules")
                .select() {
                    filter {
                        eq("owner_id", groupId)
                        eq("day_name", dayName)
                    }
                }
                .decodeList<GroupScheduleDto>()

            val schedules = dtoList.mapNotNull { dto ->
                dto.toDomain()
            }

            println("✅ GroupRepository: Found ${schedules.size} schedules for today")

            Result.success(schedules)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to get today's schedules: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Used by getUserPendingJoinRequests; it names the same table that the other join-request
     * methods name inline.
     */
    private val groupJoinRequestsTable = "group_member_join_requests"

    /**
     * Get user pending join requests
     */
    override suspend fun getUserPendingJoinRequests(
        userId: String
    ): Result<List<GroupMemberJoinRequest>> {
        // Selects the user's pending requests, each with its group row embedded through the groups
        // relation. No loading or error state changes, and cancellation is rethrown.
        return try {
            println("🌐 GroupRepository: Getting pending join requests for user: $userId")

            // trimIndent strips the shared indentation from the multi-line column list before it
            // is sent.
            val results = supabaseClient.from(groupJoinRequestsTable)
                .select(Columns.raw("""
                    *,
                    groups(*)
                """.trimIndent())) {
                    filter {
                        eq("requested_by_user_id", userId)
                        eq("status", "pending")
                    }
                }
                .decodeList<GroupMemberJoinRequest>()

            println("✅ GroupRepository: Found ${results.size} pending requests")
            Result.success(results)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to get user pending requests: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Joins directly, with no approval step. It finds the group by code, refuses an existing
     * member, looks up the user's educator id and inserts a MEMBER row whose created, joined and
     * updated times are the same instant. A code that matches nothing, or a user with no educator
     * profile, makes first() throw and yields a failure.
     */
    @OptIn(ExperimentalUuidApi::class, ExperimentalTime::class)
    override suspend fun joinGroupByInvitationCode(invitationCode: String, userId: String): Result<Member> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 GroupRepository: Finding group with invitation code: $invitationCode")

            // Find group by invitation code
            val groups = supabaseClient
                .from("groups")
                .select {
                    filter { eq("invitation_code", invitationCode) }
                    limit(1)
                }
                .decodeList<Group>()

            val group = groups.first()
            println("✅ GroupRepository: Found group ${group.groupId}")

            // Check if user is already a member
            val existingMembers = supabaseClient
                .from("group_members")
                .select {
                    filter {
                        eq("group_id", group.groupId)
                        eq("user_id", userId)
                    }
                }
                .decodeList<Member>()

            // This pre-check covers the usual repeat join. The error flow gets the localized
            // already-member text, while the returned exception carries an English message.
            if (existingMembers.isNotEmpty()) {
                println("⚠️ GroupRepository: User is already a member of this group")
                _isLoading.value = false
                _error.value = "Anda sudah menjadi anggota grup ini"
                return Result.failure(Exception("User is already a member of this group"))
            }

            // Get user's educator_id to set in member record
            println("🔍 GroupRepository: Fetching educator_id for user: $userId")
            val educatorProfiles = supabaseClient
                .from("educator_profiles")
                .select(Columns.raw("educator_id")) {
                    filter { eq("user_id", userId) }
                    limit(1)
                }
                .decodeList<EducatorProfileSimple>()

            val educatorProfile = educatorProfiles.first()
            println("✅ GroupRepository: Found educator_id: ${educatorProfile.educatorId}")

            // Create new member record
            val now = Clock.System.now()
            val member = Member(
                memberId = Uuid.random().toString(),
                groupId = group.groupId,
                userId = userId,
                educatorId = educatorProfile.educatorId,
                role = MemberRole.MEMBER,
                createdAt = now,
                joinedAt = now,
                updatedAt = now
            )

            // Insert the new member
            val createdMember = supabaseClient
                .from("group_members")
                .insert(listOf(member)) {
                    select()
                }
                .decodeList<Member>()
                .first()

            println("✅ GroupRepository: Successfully joined group ${group.groupId} as member")
            _isLoading.value = false
            Result.success(createdMember)

        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to join group: ${e.message}")
            _isLoading.value = false
            // A unique-violation message from the insert, for example when two joins pass the
            // pre-check together, maps to the same already-member text as the pre-check. Every
            // failure returns a new Exception holding only that text.
            val errorMessage = if (e.message?.contains("duplicate key value violates unique constraint") == true ||
                              e.message?.contains("group_members_group_id_user_id_unique") == true) {
                "Anda sudah menjadi anggota grup ini"
            } else {
                e.message ?: "Failed to join group"
            }
            _error.value = errorMessage
            Result.failure(Exception(errorMessage))
        }
    }

    /**
     * CODE_CHARACTERS is the alphabet for generateRandomInvitationCode, and GROUP_MEMBERS_TABLE
     * names the member table in leaveGroup.
     */
    companion object {
        private const val GROUP_MEMBERS_TABLE = "group_members"
        // Uppercase letters and digits: 36 characters for invitation codes.
        private const val CODE_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    }

    /**
     * Deletes every membership row matching both the group and the user. The cached groups list is
     * not changed, so the group stays in groups until getGroupsByUser runs again.
     */
    override suspend fun leaveGroup(groupId: String, userId: String): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            println("🚪 GroupRepository: User $userId leaving group $groupId")
            
            supabaseClient.from(GROUP_MEMBERS_TABLE)
                .delete {
                    filter {
                        eq("group_id", groupId)
                        eq("user_id", userId)
                    }
                }
            
            println("✅ GroupRepository: User successfully left group")
            _isLoading.value = false
            Result.success(Unit)
        } catch (e: Exception) {
            _isLoading.value = false
            _error.value = e.message ?: "Failed to leave group"
            println("❌ GroupRepository: Failed to leave group: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Returns a cold, one-shot flow. Each collector triggers a new getGroup call, with its loading
     * and error updates, and receives exactly one value, null on failure. It does not watch for
     * later changes.
     */
    override fun observeGroup(groupId: String): Flow<Group?> {
        return kotlinx.coroutines.flow.flow {
            try {
                val group = getGroup(groupId).getOrNull()
                emit(group)
            } catch (e: Exception) {
                emit(null)
            }
        }
    }

    /**
     * Each collection calls getGroupsByUser, which also rewrites the cached groups, and emits one
     * list, or an empty list when the load fails.
     */
    override fun observeGroupsByUser(userId: String): Flow<List<Group>> {
        return kotlinx.coroutines.flow.flow {
            try {
                val groups = getGroupsByUser(userId).getOrNull() ?: emptyList()
                emit(groups)
            } catch (e: Exception) {
                emit(emptyList())
            }
        }
    }

    /**
     * Delegates to generateInvitationCode, so a new random code replaces the old one and is
     * returned.
     */
    override suspend fun regenerateInvitationCode(groupId: String): Result<String> {
        return generateInvitationCode(groupId)
    }

    /**
     * Deletes the request row rather than recording a rejected status, so afterwards the request
     * cannot be told apart from a cancelled one.
     */
    override suspend fun rejectJoinRequest(
        requestId: String,
        reviewedByUserId: String,
        reviewNote: String?
    ): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 GroupRepository: Rejecting join request: $requestId")
            
            // Delete the join request
            supabaseClient.from("group_member_join_requests")
                .delete {
                    filter {
                        eq("request_id", requestId)
                    }
                }
            
            println("✅ GroupRepository: Join request rejected and deleted")
            
            _isLoading.value = false
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to reject join request: ${e.message}")
            _isLoading.value = false
            _error.value = e.message ?: "Failed to reject join request"
            Result.failure(e)
        }
    }

    /**
     * Remove a member from a group
     */
    override suspend fun removeMemberFromGroup(
        memberId: String
    ): Result<Unit> {
        // Deletes the single row with this member id. No loading or error flow changes, and the
        // cached groups list keeps its old member data.
        return try {
            println("🗑️ GroupRepository: Removing member: $memberId")

            supabaseClient.from("group_members")
                .delete {
                    filter {
                        eq("member_id", memberId)
                    }
                }

            println("✅ GroupRepository: Member removed successfully")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to remove member: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun requestJoinGroup(
        groupId: String,
        userId: String,
        message: String?
    ): Result<String> {
        // The request id is generated on the client and returned, so the caller can later pass it
        // to cancelJoinRequest without reading the row back.
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 GroupRepository: Creating join request for group: $groupId, user: $userId")

            val requestId = Uuid.random().toString()

            val request = CreateGroupJoinRequestDto(
                requestId = requestId,
                groupId = groupId,
                userId = userId,
                message = message
            )

            supabaseClient.from("group_member_join_requests")
                .insert(request)

            println("✅ GroupRepository: Join request created with ID: $requestId")
            _isLoading.value = false
            Result.success(requestId)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to create join request: ${e.message}")
            _isLoading.value = false
            _error.value = e.message ?: "Failed to send join request"
            Result.failure(e)
        }
    }

    /**
     * Toggle attendance requirement for a group
     */
    override suspend fun toggleGroupAttendanceRequirement(
        groupId: String,
        required: Boolean
    ): Result<Unit> {
        // Writes member_attendance_required on the group row, then patches the cached entry if it
        // is present. If the group is not cached, the database change still happens and success is
        // returned. On failure, the error flow gets the raw exception text, which may be null.
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 GroupRepository: Toggling group attendance requirement for: $groupId to $required")

            val updateRequest = UpdateGroupRequest(member_attendance_required = required)

            supabaseClient.from("groups")
                .update(updateRequest) {
                    filter {
                        eq("group_id", groupId)
                    }
                }

            // Update local state
            val updated = _groups.value.toMutableList()
            // indexOfFirst returns -1 when the group is not cached, and in that case the list is
            // not reassigned, so collectors of groups get no new emission.
            val index = updated.indexOfFirst { it.groupId == groupId }
            if (index != -1) {
                updated[index] = updated[index].copy(memberAttendanceRequired = required)
                _groups.value = updated
            }

            println("✅ GroupRepository: Group attendance requirement updated")
            _isLoading.value = false
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to toggle group attendance requirement: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    /**
     * Updates the group row and reads it back through select(); if no row matches, decoding throws
     * and the method returns a failure. The returned group gets the membership fields from the
     * cached entry taken before the update. The cached entry is replaced only when present, and
     * the result is always written to CacheManager.
     */
    override suspend fun updateGroup(groupId: String, request: UpdateGroupRequest): Result<Group> {
        return try {
            _isLoading.value = true
            _error.value = null

            // ✅ Get current group to preserve membership data and member_id
            val currentGroup = _groups.value.find { it.groupId == groupId }

            // Update the row and read back the updated group
            val jsonObject = supabaseClient.from("groups").update(
                request
            ) {
                filter {
                    eq("group_id", groupId)
                }
                select()
            }.decodeSingle<Group>()

            // ✅ Preserve membership data from current group
            val updatedGroup = jsonObject.copy(
                currentUserRole = currentGroup?.currentUserRole,
                currentUserMemberId = currentGroup?.currentUserMemberId,
                currentUserJoinedAt = currentGroup?.currentUserJoinedAt
            )

            // Update in memory state if group exists
            val groupList = _groups.value.toMutableList()
            val index = groupList.indexOfFirst { it.groupId == groupId }
            if (index != -1) {
                groupList[index] = updatedGroup
                _groups.value = groupList
            }

            // Cache the updated group
            val groupCacheKey = CacheKeys.group(groupId)
            // Stored under the CacheKeys.group key for this id with a fifteen-minute lifetime,
            // independent of whether the group was in the cached list.
            CacheManager.put(groupCacheKey, updatedGroup, 15.toDuration(DurationUnit.MINUTES))
            println("💾 GroupRepository: Updated group in cache: ${updatedGroup.groupName}")

            _isLoading.value = false
            Result.success(updatedGroup)
        } catch (e: Exception) {
            // Cancellation is rethrown rather than turned into a failure Result.
            if (e is kotlinx.coroutines.CancellationException) throw e
            _isLoading.value = false
            _error.value = e.message ?: "Failed to update group"
            Result.failure(e)
        }
    }

    /**
     * Writes attendance_required on the single member row with this id. No state flows change, and
     * the cached groups are untouched.
     */
    override suspend fun updateMemberAttendanceRequirement(
        memberId: String,
        required: Boolean
    ): Result<Unit> {
        return try {
            println("🔄 GroupRepository: Updating attendance requirement for member: $memberId to $required")

            val update = UpdateMemberRequest(
                attendance_required = required
            )

            supabaseClient.from("group_members")
                .update(update) {
                    filter {
                        eq("member_id", memberId)
                    }
                }

            println("✅ GroupRepository: Member attendance requirement updated")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to update member attendance requirement: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * The role string is written exactly as given, with no check against MemberRole. getAdminCount
     * counts a member only when the stored value is exactly "admin".
     */
    override suspend fun updateMemberRole(
        memberId: String,
        newRole: String
    ): Result<Unit> {
        return try {
            println("👤 GroupRepository: Updating member role: $memberId to $newRole")

            // The builder lambda sets only the role column instead of serializing a whole request
            // object.
            supabaseClient.from("group_members")
                .update({
                    set("role", newRole)
                }) {
                    filter {
                        eq("member_id", memberId)
                    }
                }

            println("✅ GroupRepository: Member role updated successfully")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to update member role: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Uses the same exact-count pattern as getGroupMembersCount, applied to classrooms in the
     * group, with a missing count reported as 0.
     */
    override suspend fun getGroupClassroomsCount(groupId: String): Result<Int> {
        return try {
            println("📊 GroupRepository: Getting classrooms count for group: $groupId")

            val response = supabaseClient
                .from("classrooms")
                .select(columns = Columns.ALL) {
                    filter {
                        eq("group_id", groupId)
                    }
                    count(Count.EXACT)
                }

            val count = response.countOrNull()
            println("✅ GroupRepository: Found $count classrooms for group $groupId")
            Result.success(count?.toInt() ?: 0)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to get classrooms count: ${e.message}")
            Result.failure(e)
        }
    }

    // Get both student count and classroom count in one call
    override suspend fun getGroupCounts(groupId: String): Result<GroupCounts> {
        // single() asks PostgREST for one JSON object instead of an array, so the reply decodes
        // straight into GroupCounts. It fails if the function returns no row or several rows.
        return try {
            println("📊 GroupRepository: Getting group counts for: $groupId")

            val response = supabaseClient.postgrest.rpc(
                function = "get_group_counts",
                parameters = mapOf("p_group_id" to groupId)
            ) {
                single()
            }

            val counts = response.decodeAs<GroupCounts>()
            println("✅ GroupRepository: Group counts - Students: ${counts.totalStudents}, Classrooms: ${counts.totalClassrooms}")
            Result.success(counts)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to get group counts: ${e.message}")
            Result.failure(e)
        }
    }
}
