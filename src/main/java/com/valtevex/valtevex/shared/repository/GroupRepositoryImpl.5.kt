package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupPreview
import com.valtevex.valtevex.shared.model.GroupPreviewData
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

class GroupRepositoryImpl : GroupRepository {

    private val supabaseClient: SupabaseClient = SupabaseClientProvider.client

    // Internal mutable state
    private val _groups = MutableStateFlow<List<Group>>(emptyList())
    private val _isLoading = MutableStateFlow(false)
    private val _error = MutableStateFlow<String?>(null)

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
                    // limit(1) keeps at most one row. With no match the list is empty, so first()
                    // throws NoSuchElementException, and the catch below turns it into a failure
                    // with _error set.
                    limit(1)
                }
                .decodeList<Group>()
                .first()

            // Carry the caller's membership fields (role, member id, join date) over from the cached group list.
            val cached = _groups.value.firstOrNull { it.groupId == groupId }
            // A group missing from the cached list gets a null role, member id and join date.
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

    override suspend fun getGroupById(groupId: String): Result<Group> {
        // Same query as getGroup, including the cached membership merge.
        return getGroup(groupId)
    }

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
                    // An unknown invitation code leaves the list empty, so first() throws and the
                    // call fails. When the exception has no message, _error falls back to "Team
                    // not found".
                    limit(1)
                }
                .decodeList<Group>()
                .first()

            // Convert Group to GroupPreviewData
            val previewData = GroupPreview(
                groupId = group.groupId,
                groupName = group.groupName ?: "Unknown Group",
                description = group.description,
                memberCount = 0,
                sampleMembers = emptyList()
            )

            _isLoading.value = false
            Result.success(GroupPreviewData.fromDto(previewData))
        } catch (e: Exception) {
            _isLoading.value = false
            _error.value = e.message ?: "Team not found"
            Result.failure(e)
        }
    }

    override suspend fun getGroupClassrooms(groupId: String): Result<List<Classroom>> {
        // Unlike the group lookups, this leaves _isLoading and _error untouched. A group with no
        // classrooms still succeeds with an empty list.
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

}
