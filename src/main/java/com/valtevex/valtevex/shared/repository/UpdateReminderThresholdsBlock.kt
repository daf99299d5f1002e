/*
 * Writes new attendance and submission reminder thresholds for one classroom to the Supabase
 * "classrooms" table, then brings the repository's in-memory state in line with the returned row.
 * The steps run in a fixed order: the remote update, then patching the `_classrooms` and
 * `_classroomsWithTeam` flows, then clearing cached entries. The outcome is wrapped in a `Result`.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Classroom
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

private class UpdateReminderThresholdsBlock(
    private val classroomId: String,
    private val repository: ClassroomRepositoryImpl,
    private val attendanceDayThreshold: Int,
    private val submissionDayThreshold: Int
) {
    suspend fun run(): Result<Classroom> {
        return try {
            println("🌐 ClassroomRepository: Updating reminder thresholds for classroom: $classroomId")

            // Only these two columns are sent, so every other column of the row is left as stored.
            val updateData = mapOf(
                "attendance_day_threshold" to attendanceDayThreshold,
                "submission_day_threshold" to submissionDayThreshold
            )

            // If no row matches `classroomId`, `.first()` throws on the empty list, and the catch
            // below turns that into a failure.
            val updatedClassroom = repository.supabaseClient.from("classrooms")
                .update(updateData) {
                    // Rows are matched on `classroom_id`, not on the separate `id` column.
                    filter { eq("classroom_id", classroomId) }
                    // Selecting after the update returns the changed row with the educator and
                    // group joins, so the decoded `Classroom` is complete.
                    select(Columns.raw("""id,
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
)""".trimIndent()))
                }
                .decodeAs<List<Classroom>>()
                .first()

            // A classroom that is not already in the list is left out rather than appended.
            val currentClassrooms = repository._classrooms.value.toMutableList()
            val classroomIndex = currentClassrooms.indexOfFirst { it.classroomId == classroomId }
            if (classroomIndex != -1) {
                currentClassrooms[classroomIndex] = updatedClassroom
                repository._classrooms.value = currentClassrooms
            }

            val currentClassroomsWithTeam = repository._classroomsWithTeam.value.toMutableList()
            val classroomWithTeamIndex = currentClassroomsWithTeam.indexOfFirst { it.classroomId == classroomId }
            if (classroomWithTeamIndex != -1) {
                currentClassroomsWithTeam[classroomWithTeamIndex] = updatedClassroom
                repository._classroomsWithTeam.value = currentClassroomsWithTeam
            }

            println("📝 ClassroomRepository: Updated both classrooms and classroomsWithTeam state")

            repository.invalidateCache(repository.generateCacheKey("classroom", classroomId))

            // Teacher-level list caches are cleared only when the classroom's teacher is known
            // from `classroomTeacherMap`.
            repository.classroomTeacherMap[classroomId]?.let { teacherId ->
                val classroomsKey = repository.generateCacheKey("classrooms", teacherId)
                val classroomsWithTeamKey = repository.generateCacheKey("classrooms_with_team", teacherId)
                repository.invalidateCache(classroomsKey)
                repository.invalidateCache(classroomsWithTeamKey)
                println("🗑️ ClassroomRepository: Invalidated classroom caches after reminder threshold update for teacher: $teacherId")
            }

            println("✅ ClassroomRepository: Updated reminder thresholds for classroom: $classroomId")
            Result.success(updatedClassroom)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Network error updating reminder thresholds: ${e.message}")
            Result.failure(e)
        }
    }
}
