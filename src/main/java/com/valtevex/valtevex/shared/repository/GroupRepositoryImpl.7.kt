package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.EducatorProfile
import com.valtevex.valtevex.shared.model.Member
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Count
import java.util.concurrent.CancellationException

class GroupRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : GroupRepository {

    /**
     * Get members of a group, each with its educator profile looked up by userId.
     */
    override suspend fun getGroupMembers(groupId: String): Result<List<Member>> {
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

            // With no member rows there is nothing to look up, so the profile query is skipped and
            // an empty success is returned.
            if (userIds.isEmpty()) {
                println("✅ GroupRepository: No members found for group $groupId")
                return Result.success(emptyList())
            }

            // Step 3: Fetch profiles by userId
            val profiles = supabaseClient.from("educator_profiles")
                .select() {
                    // All profiles come back in one query for the distinct userIds, rather than
                    // one query per member.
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

                // A member whose userId has no profile keeps a null profile and stays in the list.
                // If two profiles share a userId, associateBy keeps the last one.
                member.copy(profile = profile)
            }

            println("✅ GroupRepository: Found ${membersWithProfiles.size} members for group $groupId")
            membersWithProfiles.forEach { member ->
                println("   - ${member.getDisplayName()} (role=${member.role}, userId=${member.userId})")
            }

            Result.success(membersWithProfiles)

        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of being turned into
            // a failed Result by the general catch below.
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
        return try {
            println("📊 GroupRepository: Getting members count for group: $groupId")

            val count = supabaseClient.from("group_members")
                .select() {
                    filter { eq("group_id", groupId) }
                    // Count.EXACT asks for the exact row count that countOrNull reads back.
                    count(Count.EXACT)
                }
                .countOrNull()

            println("✅ GroupRepository: Found $count members for group $groupId")
            // A null count is reported as 0, so a missing count and an empty group both give
            // success(0).
            Result.success(count?.toInt() ?: 0)

        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to get members count: ${e.message}")
            Result.failure(e)
        }
    }

}
