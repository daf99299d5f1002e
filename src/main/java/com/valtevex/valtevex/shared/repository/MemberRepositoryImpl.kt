/*
 * Reads and writes rows of the group_members table through a Supabase client, catching any
 * exception from the query or from decoding and returning it as Result.failure instead of
 * throwing. The member and user lookups, and every insert and update, fetch the row together with
 * its linked educator_profiles record through the group_members_educator_id_fkey relationship,
 * then decode it into Member. The group listing calls the get_group_members_with_user_data
 * database function instead. The observe methods and the role helpers do no querying of their own
 * and reuse the other methods.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.CreateMemberRequest
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.UpdateMemberRequest
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * MemberRepository implementation using Supabase
 */
class MemberRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MemberRepository {
    
    /**
     * Decodes a list and takes its first element. If no row has this member_id, first() throws
     * NoSuchElementException, and the catch turns that into a failure.
     */
    override suspend fun getMember(memberId: String): Result<Member> {
        return try {
            val result = supabaseClient
                .from("group_members")
                .select(columns = Columns.raw("*, educator_profiles!group_members_educator_id_fkey(*)")) {
                    filter {
                        eq("member_id", memberId)
                    }
                }
                .decodeList<Member>()
                .first()
            
            Result.success(result)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * Sends the group id as the p_group_id argument of the database function, then prints each
     * member's displayName and role. On error it prints the message and stack trace before
     * returning the failure.
     */
    override suspend fun getMembersByTeam(groupId: String): Result<List<Member>> {
        return try {
            println("🔍 MemberRepository: Fetching members for group: $groupId")
            
            // Use RPC to call get_group_members_with_user_data function
            val response = supabaseClient.postgrest.rpc(
                "get_group_members_with_user_data",
                GetGroupMembersParams(p_group_id = groupId)
            )
            
            val result = response.decodeList<Member>()
            
            println("✅ MemberRepository: Found ${result.size} members")
            result.forEach { member ->
                println("   - ${member.displayName} (${member.role})")
            }
            
            Result.success(result)
        } catch (e: Exception) {
            println("❌ MemberRepository: Error fetching members: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }
    
    /**
     * Unlike getMember, no matching rows gives a success holding an empty list.
     */
    override suspend fun getMembersByUser(userId: String): Result<List<Member>> {
        return try {
            val response = supabaseClient
                .from("group_members")
                .select(columns = Columns.raw("*, educator_profiles!group_members_educator_id_fkey(*)")) {
                    filter {
                        eq("user_id", userId)
                    }
                }
            
            val result = response.decodeList<Member>()
            
            Result.success(result)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * Runs the query once, emits a single snapshot and then completes. On failure it emits nothing
     * and completes normally, so the collector never sees the error.
     */
    override fun observeMembersByTeam(groupId: String): Flow<List<Member>> = flow {
        val result = getMembersByTeam(groupId)
        if (result.isSuccess) {
            emit(result.getOrThrow())
        }
    }

    /**
     * Same one-shot behaviour as observeMembersByTeam, built on getMembersByUser.
     */
    override fun observeMembersByUser(userId: String): Flow<List<Member>> = flow {
        val result = getMembersByUser(userId)
        if (result.isSuccess) {
            emit(result.getOrThrow())
        }
    }
    
    override suspend fun updateMember(memberId: String, request: UpdateMemberRequest): Result<Member> {
        return try {
            val response = supabaseClient
                .from("group_members")
                .update(
                    value = request
                ) {
                    filter {
                        eq("member_id", memberId)
                    }
                    // Asks the update to return the changed rows with the profile join, because
                    // decodeList reads those rows. If memberId matches nothing, first() throws and
                    // the caller gets a failure.
                    select(columns = Columns.raw("*, educator_profiles!group_members_educator_id_fkey(*)"))
                }
                .decodeList<Member>()
            
            val result = response.first()
            
            Result.success(result)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * Inserts the request as a one-element list and returns the first row sent back, which is the
     * new member with its profile.
     */
    override suspend fun createMember(request: CreateMemberRequest): Result<Member> {
        return try {
            val response = supabaseClient
                .from("group_members")
                .insert(
                    listOf(request)
                ) {
                    select(columns = Columns.raw("*, educator_profiles!group_members_educator_id_fkey(*)"))
                }
                .decodeList<Member>()
            
            val result = response.first()
            
            Result.success(result)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * Returns success whenever the call does not throw. It never checks whether a row was actually
     * removed.
     */
    override suspend fun deleteMember(memberId: String): Result<Unit> {
        return try {
            supabaseClient
                .from("group_members")
                .delete {
                    filter {
                        eq("member_id", memberId)
                    }
                }
            
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * Stores the role as "admin" after lowercasing. Going through updateMember means the caller
     * gets back the updated row with its profile.
     */
    override suspend fun promoteToAdmin(memberId: String): Result<Member> {
        val updateRequest = UpdateMemberRequest(
            role = "ADMIN".lowercase()
        )
        return updateMember(memberId, updateRequest)
    }
    
    /**
     * Stores the role as "member", with the same not-found and return behaviour as promoteToAdmin.
     */
    override suspend fun demoteToMember(memberId: String): Result<Member> {
        val updateRequest = UpdateMemberRequest(
            role = "MEMBER".lowercase()
        )
        return updateMember(memberId, updateRequest)
    }
}
