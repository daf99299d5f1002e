package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.Classroom
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.time.Duration

/**
 * Keeps two in-memory classroom lists and a classroomId-to-teacherId map alongside the cache from
 * BaseRepository.
 */
class ClassroomRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : BaseRepository<Classroom>(), ClassroomRepository {
    
    private val _classrooms = MutableStateFlow<List<Classroom>>(emptyList())
    private val _classroomsWithTeam = MutableStateFlow<List<Classroom>>(emptyList())
    
    // Map to track classroomId -> teacherId for cache invalidation
    private val classroomTeacherMap = mutableMapOf<String, String>()
    
    override suspend fun updateClassroomGroupId(
        classroomId: String, 
        groupId: String?
    ): Result<Classroom> = try {
        // Used only for logging; the update below still sends a real null.
        val groupIdDisplay = groupId ?: "NULL"
        println("🌐 ClassroomRepository: Updating classroom group_id: $classroomId to $groupIdDisplay")
        
        val table = supabaseClient.from("classrooms")
        
        // Perform the update; a null groupId clears the column
        table.update({
            set("group_id", groupId)
        }) {
            filter {
                eq("classroom_id", classroomId)
            }
        }
        
        // Read the row back together with its educator profile
        val updated = supabaseClient.from("classrooms")
            .select(Columns.raw("*, educator:educator_profiles!educator_id(*)")) {
                // Reads the row back with the educator join. If no row matches classroomId,
                // first() throws and the result is a failure, even though the update ran.
                filter {
                    eq("classroom_id", classroomId)
                }
            }
            .decodeList<Classroom>()
            .first()
        
        // Update local state if the classroom is present there
        val updatedList = _classrooms.value.toMutableList()
        val index = updatedList.indexOfFirst { it.classroomId == classroomId }
        // Only replaces a classroom that is already in the list; one that is not there is not
        // added.
        if (index != -1) {
            updatedList[index] = updated
            _classrooms.value = updatedList
        }
        // The with-team list gets the same row as the plain list.
        val updatedListWithTeam = _classroomsWithTeam.value.toMutableList()
        val indexWithTeam = updatedListWithTeam.indexOfFirst { it.classroomId == classroomId }
        if (indexWithTeam != -1) {
            updatedListWithTeam[indexWithTeam] = updated
            _classroomsWithTeam.value = updatedListWithTeam
        }
        
        // Invalidate caches
        invalidateCache(generateCacheKey("classroom", classroomId))
        
        // Invalidate teacher's classrooms cache if we know the teacherId
        classroomTeacherMap[classroomId]?.let { teacherId ->
            invalidateCache(generateCacheKey("classrooms", teacherId))
            // Teacher-level caches are cleared only when this classroom's teacher is in
            // classroomTeacherMap; otherwise they keep the old row.
            invalidateCache(generateCacheKey("classrooms_with_team", teacherId))
        }
        
        println("✅ ClassroomRepository: Successfully updated classroom group_id to ${groupId ?: "NULL"}")
        Result.success(updated)
    } catch (e: Exception) {
        println("❌ ClassroomRepository: Failed to update classroom group_id: ${e.message}")
        Result.failure(e)
    }
    
    override suspend fun updateReminderThresholds(
        classroomId: String,
        attendanceDayThreshold: Int,
        submissionDayThreshold: Int
    ): Result<Classroom> = fetchWithCache(
        generateCacheKey("update_reminder_thresholds", classroomId),
        Duration.ZERO,
        true
    ) {
        // Update existing classroom row with new thresholds
        val table = supabaseClient.from("classrooms")
        val updatedClassroom = table.update({
            set("attendance_day_threshold", attendanceDayThreshold)
            set("submission_day_threshold", submissionDayThreshold)
        }) {
            // Makes the update return the changed row, so no second query is needed. This row has
            // no educator join.
            select()
            filter {
                eq("classroom_id", classroomId)
            }
        }.decodeSingle<Classroom>()
        
        // Invalidate caches
        invalidateCache(generateCacheKey("classroom", classroomId))
        
        // Invalidate teacher's classrooms cache if we know the teacherId
        classroomTeacherMap[classroomId]?.let { teacherId ->
            invalidateCache(generateCacheKey("classrooms", teacherId))
        }
        
        updatedClassroom
    }
    
}
