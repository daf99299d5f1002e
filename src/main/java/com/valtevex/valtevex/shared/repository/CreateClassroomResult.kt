/*
 * Creates a classroom for a teacher and returns it as a Result, as an extension on
 * ClassroomRepositoryImpl. It confirms the teacher has an educator profile, inserts the row under
 * an id generated here, then reads that row back with its educator and group joined so the
 * returned Classroom is fully populated. The new classroom is then put at the front of both
 * in-memory lists, and this teacher's two cached lists are invalidated. Any exception along the
 * way becomes Result.failure, including one raised after the insert has already succeeded.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomInsert
import com.valtevex.valtevex.shared.model.CreateClassroomRequest
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

@OptIn(ExperimentalUuidApi::class, ExperimentalTime::class)
suspend fun ClassroomRepositoryImpl.createClassroomResult(teacherId: String, request: CreateClassroomRequest): Result<Classroom> {
        return try {
            println("🌐 ClassroomRepository: Creating new classroom for teacher: $teacherId")

            // The id is generated on the client so the same value can be used to find the inserted
            // row again in the re-fetch below.
            val classroomId = Uuid.random().toString()

            // Resolve educator_id from the educator profile of the teacher
            val educatorId = supabaseClient.from("educator_profiles")
                .select(columns = Columns.list("educator_id")) {
                    // The filter matches educator_id against teacherId, so the value read back
                    // equals teacherId. The lookup only proves that a profile exists and that its
                    // id is not blank; if no row is found, an exception is thrown.
                    filter { eq("educator_id", teacherId) }
                    limit(1)
                }
                .decodeList<JsonObject>()
                .firstOrNull()
                ?.let { it["educator_id"]?.jsonPrimitive?.content }
                ?.takeIf { it.isNotBlank() }
                ?: throw Exception("Educator profile not found for user")

            println("✅ ClassroomRepository: Creating classroom (no server-side limit check)")

            // totalStudents starts at 0. The last three arguments are positional: a false flag and
            // two separate Clock.System.now() calls, whose results can differ slightly.
            val classroomInsert = ClassroomInsert(
                classroomId = classroomId,
                name = request.name,
                description = request.description,
                groupId = request.group_id,
                educatorId = educatorId,
                isPublic = request.is_public,
                totalStudents = 0,
                // Streak Settings
                submissionTarget = request.submission_target,
                attendanceDayThreshold = request.attendance_day_threshold,
                submissionDayThreshold = request.submission_day_threshold,
                false,
                Clock.System.now(),
                Clock.System.now()
            )

            // The insert's response is not decoded; a rejected insert throws and is reported
            // through the catch block.
            supabaseClient.from("classrooms")
                .insert(listOf(classroomInsert))

            println("✅ ClassroomRepository: Classroom inserted, fetching with relationships...")

            // Re-fetch the newly created classroom with full relationship data
            val selectColumns = Columns.raw(
                """
                *,
                educator:educator_profiles!educator_id(*),
                groups!group_id(*)
                """.trimIndent()
            )
            // The joins on educator_profiles and groups fill the relationship fields that
            // ClassroomInsert lacks. first() throws if the row is not returned, which yields a
            // failure even though the row was inserted.
            val newClassroom = supabaseClient.from("classrooms")
                .select(columns = selectColumns) {
                    filter {
                        eq("classroom_id", classroomId)
                    }
                }
                .decodeList<Classroom>()
                .first()

            // Add the new classroom to the local state
            val updatedClassrooms = _classrooms.value.toMutableList()
            // A copied list is assigned back, so the state receives a new list rather than a
            // mutation of the old one.
            updatedClassrooms.add(0, newClassroom) // Add to the beginning
            _classrooms.value = updatedClassrooms

            // Also update classroomsWithTeam
            val updatedClassroomsWithTeam = _classroomsWithTeam.value.toMutableList()
            updatedClassroomsWithTeam.add(0, newClassroom) // Add to the beginning
            _classroomsWithTeam.value = updatedClassroomsWithTeam

            println("📝 ClassroomRepository: Updated both classrooms and classroomsWithTeam state")

            // Invalidate the classroom caches
            val classroomsCacheKey = generateCacheKey("classrooms", teacherId)
            val classroomsWithTeamCacheKey = generateCacheKey("classrooms_with_team", teacherId)
            // Both keys are derived from teacherId, so the next load for this teacher reads from
            // the server instead of returning a stale list without the new classroom.
            invalidateCache(classroomsCacheKey)
            invalidateCache(classroomsWithTeamCacheKey)

            println("🗑️ ClassroomRepository: Invalidated classroom caches after creation")

            println("✅ ClassroomRepository: Successfully created classroom '${newClassroom.name}'")
            Result.success(newClassroom)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to create classroom: ${e.message}")
            Result.failure(e)
        }
    }
