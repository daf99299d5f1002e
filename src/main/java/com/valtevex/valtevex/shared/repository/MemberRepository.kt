/*
 * Declares member operations addressed by group, user or member id. One-shot calls suspend and
 * wrap their outcome in Result, while the two observe methods return Flows of member lists.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.CreateMemberRequest
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.UpdateMemberRequest
import kotlinx.coroutines.flow.Flow

interface MemberRepository {
    suspend fun createMember(request: CreateMemberRequest): Result<Member>
    suspend fun getMembersByTeam(groupId: String): Result<List<Member>>
    suspend fun getMembersByUser(userId: String): Result<List<Member>>
    /**
     * This is not a suspend function, so it can be called outside a coroutine, but the values only
     * arrive when the Flow is collected.
     */
    fun observeMembersByUser(userId: String): Flow<List<Member>>
    suspend fun getMember(memberId: String): Result<Member>
    suspend fun updateMember(memberId: String, request: UpdateMemberRequest): Result<Member>
    suspend fun deleteMember(memberId: String): Result<Unit>
    suspend fun promoteToAdmin(memberId: String): Result<Member>
    suspend fun demoteToMember(memberId: String): Result<Member>
    fun observeMembersByTeam(groupId: String): Flow<List<Member>>
}
