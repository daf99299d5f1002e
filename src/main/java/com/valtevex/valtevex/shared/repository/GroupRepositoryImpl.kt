package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequest
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class GroupRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    private val authManager: AuthManager
) : GroupRepository {

    // Shared state flows
    private val _groups = MutableStateFlow<List<Group>>(emptyList())
    override val groups: StateFlow<List<Group>> = _groups.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    override val error: StateFlow<String?> = _error.asStateFlow()

    // Generate random invitation code
    private fun generateRandomInvitationCode(): String {
        val characterCount = CODE_CHARACTERS.count()
        // Eight independent draws, so a code has count^8 possible values.
        return (1..8)
            .map { CODE_CHARACTERS[secureRandomIndex(characterCount)] }
            .joinToString("")
    }

    // Uniform index in [0, bound) drawn from the platform's cryptographic source behind Uuid.random()
    @OptIn(ExperimentalUuidApi::class)
    private fun secureRandomIndex(bound: Int): Int {
        // Take 31 bits so the value never goes negative. limit is the largest multiple of bound
        // that fits in that range. With a bound of 36, for example, 2^31 % 36 = 20, so limit =
        // 2147483628.
        val range = 1L shl 31
        val limit = range - (range % bound)
        while (true) {
            val bytes = Uuid.random().toByteArray()
            // The first four bytes of a random UUID hold no version or variant bits, so all 31
            // bits taken here are random.
            val value = ((bytes[0].toLong() and 0x7F) shl 24) or
                ((bytes[1].toLong() and 0xFF) shl 16) or
                ((bytes[2].toLong() and 0xFF) shl 8) or
                (bytes[3].toLong() and 0xFF)
            // Values at or above limit are redrawn, so every index is equally likely and none is
            // favoured by the modulo.
            if (value < limit) return (value % bound).toInt()
        }
    }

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
            
            // The member is inserted before the request is deleted. If the insert fails, the
            // request stays for a retry. If the delete fails, the member row stays as well.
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
            println("❌ GroupRepository: Failed to approve join request: ${e.message}")
            _isLoading.value = false
            // Used when the exception carries no message.
            _error.value = e.message ?: "Failed to approve join request"
            Result.failure(e)
        }
    }

}
