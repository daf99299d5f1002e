package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.ClassroomJoinRequestDto
import com.valtevex.valtevex.shared.model.CreateClassroomJoinRequestDto
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

class ClassroomRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : BaseRepository<Classroom>(), ClassroomRepository {

    /**
     * Needed because Uuid.random() is experimental.
     */
    @OptIn(ExperimentalUuidApi::class)
    override suspend fun requestJoinTeamByInvitationCode(
        classroomId: String,
        invitationCode: String,
        requestedByUserId: String
    ): Result<ClassroomJoinRequest> = try {
        println("🌐 ClassroomRepository: Finding group with invitation code: $invitationCode")

        // First, find the group ID from invitation code
        val groups = supabaseClient.from("groups")
            .select(Columns.list("group_id")) {
                filter { eq("invitation_code", invitationCode) }
                // Only the first matching group is used if several share the same invitation code.
                limit(1)
            }.decodeList<JsonObject>()

        // An empty result makes first() throw, so an unknown code fails with that exception
        // instead of the "Kode undangan tidak valid" message; either way the catch returns it as
        // Result.failure.
        val groupId = groups.first()["group_id"]?.jsonPrimitive?.content
            ?: throw Exception("Kode undangan tidak valid")

        println("✅ ClassroomRepository: Found group $groupId for invitation code")

        // Store the invitation code info as a join request for the found group
        val joinRequest = CreateClassroomJoinRequestDto(
            joinRequestId = Uuid.random().toString(),
            targetClassId = classroomId,
            requestedTeamId = groupId,
            requestedByUserId = requestedByUserId,
            requestMessage = "Joined using invitation code: $invitationCode"
        )

        val result = supabaseClient.from("classroom_join_requests")
            .insert(listOf(joinRequest)) {
                // select() makes the insert return the stored row, which decodeSingle needs.
                select()
            }.decodeSingle<ClassroomJoinRequestDto>()

        println("✅ ClassroomRepository: Successfully created join request with invitation code: ${joinRequest.joinRequestId}")
        Result.success(result.toDomain())
    } catch (e: Exception) {
        println("❌ ClassroomRepository: Failed to create join request with invitation code: ${e.message}")
        Result.failure(e)
    }

    /**
     * The cache key includes both teacherId and query, so different teachers or search texts never
     * share a cached list.
     */
    override suspend fun searchClassrooms(
        query: String,
        teacherId: String
    ): Result<List<Classroom>> = fetchListWithCache(
        generateCacheKey("search_classrooms", teacherId, query),
        5L
    ) { searchClassroomsFetch(query, teacherId) }

}
