package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.UpdateClassroomRequest
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class ClassroomRepositoryImpl : ClassroomRepository {
    
    private val supabaseClient = SupabaseClient.client
    private val _classrooms = MutableStateFlow<List<Classroom>>(emptyList())
        private val _classroomsWithTeam = MutableStateFlow<List<Classroom>>(emptyList())
    
    override suspend fun updateClassroom(
        classroomId: String,
        request: UpdateClassroomRequest
    ): Result<Classroom> {
        // Any exception from the update, the re-read or decoding is returned as a failure, not
        // thrown.
        return try {
            println("🌐 ClassroomRepository: Updating classroom: $classroomId")
            println("📝 ClassroomRepository: Update request: $request")
            
            // Build the update data from the non-null request fields only
            val updateData = buildJsonObject {
                // Only non-null fields are sent, so null means "leave this column unchanged" and a
                // column cannot be cleared to null through this request.
                request.name?.let { put("name", it) }
                request.description?.let { put("description", it) }
                request.group_id?.let { put("group_id", it) }
                request.educator_id?.let { put("educator_id", it) }
                request.is_public?.let { put("is_public", it) }
                request.submission_target?.let { put("submission_target", it) }
                request.attendance_day_threshold?.let { put("attendance_day_threshold", it) }
                request.submission_day_threshold?.let { put("submission_day_threshold", it) }
            }
            println("📝 ClassroomRepository: Update data: $updateData")
            
            // Update the classroom
            supabaseClient.from("classrooms").update(updateData) {
                filter { eq("classroom_id", classroomId) }
            }
            
            println("✅ ClassroomRepository: Update executed, fetching updated data...")
            
            // Fetch the updated classroom
            val response = supabaseClient.from("classrooms").select(
                Columns.raw("*, educator:educator_profiles!educator_id(*), groups!group_id(*)")
            ) {
                filter { eq("classroom_id", classroomId) }
            }
            
            // first() throws when no row matches classroomId, and the catch turns that into
            // Result.failure.
            val classroom = response.decodeList<Classroom>().first()
            
            // Update in-memory state consistently for both states
            val currentClassrooms = _classrooms.value.toMutableList()
            // Only a classroom already held in the list is replaced. One that is absent stays
            // absent, and the flow is not re-emitted.
            val index = currentClassrooms.indexOfFirst { it.classroomId == classroomId }
            if (index != -1) {
                currentClassrooms[index] = classroom
                _classrooms.value = currentClassrooms
            }
            
            val currentClassroomsWithTeam = _classroomsWithTeam.value.toMutableList()
            val indexWithTeam = currentClassroomsWithTeam.indexOfFirst { it.classroomId == classroomId }
            if (indexWithTeam != -1) {
                currentClassroomsWithTeam[indexWithTeam] = classroom
                _classroomsWithTeam.value = currentClassroomsWithTeam
            }
            
            println("📝 ClassroomRepository: Updated both classrooms and classroomsWithTeam state")
            
            // Invalidate related cache entries
            val classroomCacheKey = generateCacheKey("classroom", classroomId)
            invalidateCache(classroomCacheKey)
            
            // Invalidate lazy-loaded caches for the teacher who owns this classroom
            val teacherId = classroomTeacherMap[classroomId]
            // The per-teacher list caches are cleared only when classroomTeacherMap knows this
            // classroom's teacher.
            if (teacherId != null) {
                val classroomsCacheKey = generateCacheKey("classrooms", teacherId)
                val classroomsWithTeamCacheKey = generateCacheKey("classrooms_with_team", teacherId)
                invalidateCache(classroomsCacheKey)
                invalidateCache(classroomsWithTeamCacheKey)
                println("🗑️ ClassroomRepository: Invalidated classroom caches after update for teacher: $teacherId")
            }
            
            println("✅ ClassroomRepository: Successfully updated classroom '${classroom.name}'")
            Result.success(classroom)
            
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to update classroom: ${e.message}")
            Result.failure(e)
        }
    }
    
}
