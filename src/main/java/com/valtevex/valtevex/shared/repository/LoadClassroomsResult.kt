/*
 * Loads the classrooms belonging to a user in two network queries. The first resolves the user's
 * educator_id from educator_profiles, and the second fetches the classrooms with that educator_id,
 * embedding the related educator profile row. The function returns the decoded Classroom list, an
 * empty list when no profile exists, or a failure wrapping any exception.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Classroom
import io.github.jan.supabase.postgrest.from
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

internal suspend fun ClassroomRepositoryImpl.loadClassroomsResult(teacherId: String): Result<List<Classroom>> {
    return try {
        println("🌐 ClassroomRepository: Fetching classrooms from network for teacher: $teacherId")

        // Look up the educator_id for this user (may not exist yet)
        val teacherIdResponse = supabaseClient
            .from("educator_profiles")
            .select(columns = io.github.jan.supabase.postgrest.query.Columns.list("educator_id")) {
                filter { eq("user_id", teacherId) }
                // Only the first matching profile row is read, even if several share this user_id.
                limit(1)
            }

        val educatorRows = teacherIdResponse.decodeList<JsonObject>()
        val educatorId = educatorRows.firstOrNull()?.get("educator_id")?.jsonPrimitive?.content

        // A missing row or missing field ends here with success, so callers see "no profile" the
        // same as "no classrooms".
        if (educatorId.isNullOrBlank()) {
            // No educator profile: return an empty list.
            println("⚠️ ClassroomRepository: No educator profile found for user: $teacherId")
            return Result.success(emptyList())
        }

        println("✅ ClassroomRepository: Found educator_id: $educatorId for user: $teacherId")

        // Fetch classrooms for this educator
        val response = supabaseClient
            .from("classrooms")
            .select(columns = io.github.jan.supabase.postgrest.query.Columns.raw("""
                *,
                educator:educator_profiles!educator_id(*)
            """.trimIndent())) {
                // The select embeds the profile found through the educator_id foreign key under
                // the alias educator, which Classroom decoding reads alongside the classroom
                // columns.
                filter { eq("educator_id", educatorId) }
            }

        val classroomData = response.decodeList<Classroom>()
        Result.success(classroomData)
    } catch (e: Exception) {
        println("❌ ClassroomRepository: Network error loading classrooms: ${e.message}")
        // Errors from either query or from decoding all land here as a failure rather than being
        // thrown.
        Result.failure(e)
    }
}
