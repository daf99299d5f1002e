package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberRole
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Every exit path of joinGroupByInvitationCode resets _isLoading to false, and every failure sets
 * _error.
 */
class GroupRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : GroupRepository {

    private val _isLoading = MutableStateFlow(false)
    private val _error = MutableStateFlow<String?>(null)

    @OptIn(ExperimentalUuidApi::class, ExperimentalTime::class)
    override suspend fun joinGroupByInvitationCode(invitationCode: String, userId: String): Result<Member> {
        return try {
            _isLoading.value = true
            // Clears the previous attempt's error so a retry starts clean.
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

            // An unknown code gives an empty list, so first() throws and the catch below returns
            // the failure.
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

            // A user with no educator profile fails the same way, before any member row is
            // written.
            val educatorProfile = educatorProfiles.first()
            println("✅ GroupRepository: Found educator_id: ${educatorProfile.educatorId}")

            // Create new member record
            val now = Clock.System.now()
            val member = Member(
                id = Uuid.random().toString(),
                groupId = group.groupId,
                userId = userId,
                educatorId = educatorProfile.educatorId,
                role = MemberRole.MEMBER,
                joinedAt = now,
                updatedAt = now
            )

            // Insert the new member
            val createdMember = supabaseClient
                .from("group_members")
                .insert(listOf(member)) {
                    // Without select() the insert returns no rows, and first() would throw after a
                    // successful write.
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
            // Another join can land between the membership check and this insert. The unique
            // constraint on group and user then rejects it, and this maps that error to the same
            // message as the pre-check.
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
}
