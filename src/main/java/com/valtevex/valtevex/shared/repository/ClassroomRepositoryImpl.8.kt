package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.Classroom
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.coroutines.flow.MutableStateFlow

// Loads and refreshes classrooms, with or without their team, and keeps the local state
// and the teacher lookup map up to date.
class ClassroomRepositoryImpl : BaseRepository<Classroom>(), ClassroomRepository {

    private val supabaseClient: SupabaseClient = supabase

    // Private mutable state flows
    private val _classrooms = MutableStateFlow<List<Classroom>>(emptyList())
    private val _classroomsWithTeam = MutableStateFlow<List<Classroom>>(emptyList())

    private val classroomTeacherMap = mutableMapOf<String, String>()

    override suspend fun loadClassrooms(teacherId: String): Result<List<Classroom>> {

        val cacheKey = generateCacheKey("classrooms", teacherId)

        // The cache may answer here instead of the network, because forceRefresh is false. The key
        // is per teacher, so each teacher has a separate entry.
        return fetchListWithCache(cacheKey, 15, forceRefresh = false) {
            loadClassroomsResult(teacherId)
        }.onSuccess {
            _classrooms.value = it
            // The last load wins. A classroom loaded for a second teacher moves its map entry to
            // that teacher.
            it.forEach { c -> classroomTeacherMap[c.classroomId] = teacherId }
            println("✅ ClassroomRepository: Updated local classrooms state (${it.size} items)")
        }
    }

    /**
     * This uses the same cache key as refreshClassroomsWithTeam, so the two share one cache entry.
     */
    override suspend fun loadClassroomsWithTeam(teacherId: String): Result<List<Classroom>> {

        val cacheKey = generateCacheKey("classrooms_with_team", teacherId)

        return fetchListWithCache(cacheKey, 15, forceRefresh = false) {
            loadClassroomsWithTeamResult(teacherId)
        }.onSuccess {
            _classroomsWithTeam.value = it
            it.forEach { c -> classroomTeacherMap[c.classroomId] = teacherId }
            println("✅ ClassroomRepository: Updated local classrooms with group state (${it.size} items)")
        }
    }

    override suspend fun refreshClassroom(classroomId: String): Result<Classroom> {
        return try {
            println("🌐 ClassroomRepository: Force refreshing classroom from network: $classroomId")
            // The embedded selects pull the educator profile through educator_id and the group
            // through group_id, so one row decodes into a full Classroom.
            val freshData = supabaseClient.from("classrooms")
                .select(columns = Columns.raw("""
                    id,
                    classroom_id,
                    name,
                    description,
                    group_id,
                    educator_id,
                    is_public,
                    total_students,
                    submission_target,
                    attendance_day_threshold,
                    submission_day_threshold,
                    is_using_team_schedule,
                    created_at,
                    updated_at,
                    educator:educator_profiles!educator_id(
                        educator_id,
                        user_id,
                        full_name,
                        about,
                        email,
                        phone_number
                    ),
                    groups!group_id(
                        group_id,
                        group_name,
                        description
                    )
                """.trimIndent())) {
                    filter {
                        // This matches on classroom_id, the key the local lists are searched by,
                        // not on the id column.
                        eq("classroom_id", classroomId)
                    }
                }
                .decodeSingle<Classroom>()

            // Update in _classrooms list
            val currentList = _classrooms.value.toMutableList()
            val index = currentList.indexOfFirst { it.classroomId == classroomId }
            // A classroom is only replaced in a list that already holds it. It is never added.
            if (index != -1) {
                currentList[index] = freshData
                _classrooms.value = currentList
            }

            // Update in _classroomsWithTeam list
            val currentTeamList = _classroomsWithTeam.value.toMutableList()
            val idx = currentTeamList.indexOfFirst { it.classroomId == classroomId }
            if (idx != -1) {
                currentTeamList[idx] = freshData
                _classroomsWithTeam.value = currentTeamList
            }

            // Drop the cached entry of this classroom
            invalidateCache(generateCacheKey("classroom", classroomId))
            println("✅ ClassroomRepository: Force refreshed classroom: $classroomId")
            Result.success(freshData)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Network error force refreshing classroom: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun refreshClassrooms(teacherId: String) {
        // This goes through the same cache as loadClassrooms. The returned result is dropped, and
        // only the flow update matters.
        loadClassrooms(teacherId) // updates the classrooms flow
    }

    override suspend fun refreshClassroomsWithTeam(teacherId: String) {
        val cacheKey = generateCacheKey("classrooms_with_team", teacherId)

        fetchListWithCache(
            cacheKey,
            15,
            forceRefresh = true
        ) {
            refreshClassroomsWithTeamResult(teacherId)
        }.onSuccess { teamClasses ->
            _classroomsWithTeam.value = teamClasses
            println("✅ ClassroomRepository: Force refreshed classrooms with group, count: ${teamClasses.size}")
        }
    }
}
