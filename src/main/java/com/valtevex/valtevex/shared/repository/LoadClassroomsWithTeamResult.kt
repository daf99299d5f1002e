/*
 * Runs the same two-step lookup as loadClassroomsResult: it first resolves the user's educator_id,
 * then fetches that educator's classrooms. The second select also embeds the groups row reached
 * through group_id alongside the educator profile. The result is a Classroom list, an empty
 * success when the user has no educator profile, or a failure wrapping any exception.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Classroom
import io.github.jan.supabase.postgrest.from
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

internal suspend fun ClassroomRepositoryImpl.loadClassroomsWithTeamResult(teacherId: String): Result<List<Classroom>> {
    return try {
        println("🌐 ClassroomRepository: Fetching classrooms with group from network for teacher: $teacherId")

        // Look up the educator_id for this user (may not exist yet)
        val teacherIdResponse = supabaseClient
            .from("educator_profiles")
            .select(columns = io.github.jan.supabase.postgrest.query.Columns.list("educator_id")) {
                filter { eq("user_id", teacherId) }
                // Only the first profile row for the user is used.
                limit(1)
            }

        val educatorRows = teacherIdResponse.decodeList<JsonObject>()
        val educatorId = educatorRows.firstOrNull()?.get("educator_id")?.jsonPrimitive?.content

        // An absent or blank educator_id returns an empty success instead of an error.
        if (educatorId.isNullOrBlank()) {
            println("⚠️ ClassroomRepository: No educator profile found for user: $teacherId")
            return Result.success(emptyList())
        }

        println("✅ ClassroomRepository: Found educator_id: $educatorId for user: $teacherId")

        // Fetch classrooms for this educator including group relationship
        val response = supabaseClient
            .from("classrooms")
            .select(columns = io.github.jan.supabase.postgrest.query.Columns.raw("""
                *, educator:educator_profiles!educator_id(*), groups!group_id(*)
            """.trimIndent())) {
                // Each classroom row carries the educator profile found through educator_id and
                // the group found through group_id, both decoded into Classroom.
                filter { eq("educator_id", educatorId) }
            }

        val classroomData = response.decodeList<Classroom>()
        Result.success(classroomData)
    } catch (e: Exception) {
        println("❌ ClassroomRepository: Network error loading classrooms with group: ${e.message}")
        // Failures from both queries and from decoding are returned as a Result rather than
        // thrown.
        Result.failure(e)
    }
}
