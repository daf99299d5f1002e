package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.CreateClassroomRequest
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ClassroomRepositoryImpl constructor(
    private val supabaseClient: SupabaseClient
) : ClassroomRepository, BaseRepository<Classroom>() {

    private val _classrooms = MutableStateFlow<List<Classroom>>(emptyList())
    override val classrooms: StateFlow<List<Classroom>> = _classrooms.asStateFlow()

    /**
     * This flow is never exposed and is only pruned on delete.
     */
    private val _classroomsWithTeam = MutableStateFlow<List<Classroom>>(emptyList())

    // Track which teacher owns each classroom (for cache invalidation)
    private val classroomTeacherMap = mutableMapOf<String, String>()

    override suspend fun createClassroom(request: CreateClassroomRequest, teacherId: String): Result<Classroom> {
        val cacheKey = generateCacheKey("create_classroom", teacherId)
        return fetchWithCache(
            key = cacheKey,
            ttlSeconds = 0,
            forceRefresh = true, // 🔥 Always refresh
            fetcher = {
                val classroom = supabaseClient.from("classrooms")
                    .insert(request) { select() }
                    .decodeSingle<Classroom>()
                // Remember the owner so later deletes can invalidate the teacher's list caches
                classroomTeacherMap[classroom.classroomId] = teacherId
                classroom
            },
        )
    }

    /**
     * Cached for 30 seconds, so a change made by another client can go unseen for that long.
     */
    override suspend fun getClassroom(classroomId: String): Result<Classroom> {
        val cacheKey = generateCacheKey("classroom", classroomId)
        return fetchWithCache(
            key = cacheKey,
            ttlSeconds = 30,
            fetcher = {
                supabaseClient.from("classrooms")
                    .select { filter { eq("classroom_id", classroomId) } }
                    .decodeSingle<Classroom>()
            }
        )
    }

    override suspend fun deleteClassroom(classroomId: String): Result<Unit> {
        return try {
            println("🌐 ClassroomRepository: Deleting classroom: $classroomId")

            // Get the teacher ID before deleting (for cache invalidation)
            val teacherId = classroomTeacherMap[classroomId]

            // The owner is read from the map before the delete and the map entry is dropped only
            // afterwards. If the delete throws, the flows, caches and map are left unchanged. The
            // map is filled only by createClassroom on this instance, so classrooms created
            // elsewhere have no owner here and their teacher's list caches are not invalidated.
            supabaseClient.from("classrooms")
                .delete { filter { eq("classroom_id", classroomId) } }

            // Remove from _classrooms StateFlow
            val currentClassrooms = _classrooms.value.toMutableList()
            // Filtering a copy and assigning it gives the StateFlow a new list. Reassigning the
            // same mutated instance would not emit, because StateFlow skips equal values.
            currentClassrooms.removeAll { it.classroomId == classroomId }
            _classrooms.value = currentClassrooms
            println("📊 ClassroomRepository: Updated _classrooms StateFlow, count: ${currentClassrooms.size}")

            // Remove from _classroomsWithTeam StateFlow
            val currentClassroomsWithTeam = _classroomsWithTeam.value.toMutableList()
            currentClassroomsWithTeam.removeAll { it.classroomId == classroomId }
            _classroomsWithTeam.value = currentClassroomsWithTeam
            println("📊 ClassroomRepository: Updated _classroomsWithTeam StateFlow, count: ${currentClassroomsWithTeam.size}")

            // Invalidate individual classroom cache
            invalidateCache(generateCacheKey("classroom", classroomId))

            // Invalidate classroom list cache for the teacher
            teacherId?.let {
                // These keys must match the ones the list fetches use, or stale lists survive the
                // delete.
                invalidateCache(generateCacheKey("classrooms", it))
                invalidateCache(generateCacheKey("classrooms_with_team", it))
                println("🗑️ ClassroomRepository: Invalidated classroom list caches for teacher: $it")
            }

            // Remove from map
            classroomTeacherMap.remove(classroomId)

            println("✅ ClassroomRepository: Successfully deleted classroom: $classroomId")
            // No affected-row count is checked, so an id that matches no row still returns
            // success.
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to delete classroom: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * This leaves the classroom flows and caches untouched.
     */
    override suspend fun cancelClassroomJoinRequest(requestId: String): Result<Unit> {
        return try {
            println("🌐 ClassroomRepository: Canceling classroom join request: $requestId")
            supabaseClient.from("classroom_join_requests").delete { filter { eq("request_id", requestId) } }
            println("✅ ClassroomRepository: Classroom join request canceled")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to cancel classroom join request: ${e.message}")
            Result.failure(e)
        }
    }

    override fun clearError() {
        super.clearError()
        println("🧹 ClassroomRepository: Error state cleared")
    }
}
