package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomJoinRequestDto
import com.valtevex.valtevex.shared.model.UpdateClassroomGroupDto
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.time.Clock

/**
 * Join requests are read and written through the Supabase Postgrest tables classroom_join_requests
 * and classrooms.
 */
class ClassroomRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    private val subscriptionRepository: SubscriptionRepository
) : ClassroomRepository, BaseRepository<Classroom>() {

    private val _classrooms = MutableStateFlow<List<Classroom>>(emptyList())
    override val classrooms: StateFlow<List<Classroom>> = _classrooms.asStateFlow()

    private val _classroomsWithTeam = MutableStateFlow<List<Classroom>>(emptyList())
    override val classroomsWithTeam: StateFlow<List<Classroom>> = _classroomsWithTeam.asStateFlow()

    private val classroomTeacherMap = mutableMapOf<String, String>()

    /**
     * The steps run in order with no rollback, so a failure partway keeps the writes already made
     * and still returns failure.
     */
    override suspend fun approveClassroomJoinRequest(requestId: String, respondedByUserId: String): Result<Unit> {
        return try {
            println("🌐 ClassroomRepository: Approving classroom join request: $requestId")

            // 1. Fetch the request to get classroom_id and group_id
            val requestDetails = supabaseClient.from("classroom_join_requests")
                .select {
                    filter { eq("request_id", requestId) }
                    // If no request matches, first() throws NoSuchElementException, which the
                    // catch below returns as a failure.
                    limit(1)
                }
                .decodeList<ClassroomJoinRequestDto>()
                .first()

            println("📋 ClassroomRepository: Request details - classroom: ${requestDetails.classroom_id}, group: ${requestDetails.group_id}")

            // 2. Update the classroom with the group_id
            supabaseClient.from("classrooms")
                .update(
                    UpdateClassroomGroupDto(
                        group_id = requestDetails.group_id,
                        updated_at = Clock.System.now()
                    )
                ) {
                    // Only the classroom named in the request receives the group_id; group_id is
                    // copied as fetched, including null if the request has none.
                    filter { eq("classroom_id", requestDetails.classroom_id) }
                }

            println("✅ ClassroomRepository: Classroom updated with group_id: ${requestDetails.group_id}")

            // 3. Delete the request from classroom_join_requests
            supabaseClient.from("classroom_join_requests")
                .delete {
                    // Deletion runs only after the classroom update succeeds, so a failed update
                    // leaves the request in place to be approved again.
                    filter { eq("request_id", requestId) }
                }

            println("🗑️ ClassroomRepository: Request deleted: $requestId")

            // 4. Invalidate relevant caches
            com.valtevex.valtevex.shared.cache.CacheManager.invalidate(
                com.valtevex.valtevex.shared.cache.CacheKeys.classroom(requestDetails.classroom_id)
            )
            println("🗑️ ClassroomRepository: Invalidated cache for classroom: ${requestDetails.classroom_id}")

            // Clears every dashboard cache entry under the responding user's prefix, not just one
            // key.
            com.valtevex.valtevex.shared.cache.CacheManager.invalidateByPrefix(
                com.valtevex.valtevex.shared.cache.CacheKeys.dashboardPrefix(respondedByUserId)
            )
            println("🗑️ ClassroomRepository: Invalidated dashboard cache for user: $respondedByUserId")

            println("✅ ClassroomRepository: Successfully approved classroom join request: $requestId")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to approve classroom join request: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

}
