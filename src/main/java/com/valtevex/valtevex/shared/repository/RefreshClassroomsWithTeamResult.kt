/*
 * Looks up the educator row for a teacher's user id, then loads that educator's classrooms with
 * the educator profile and group rows nested in each, all from the network. The first query's
 * educator_id is the only link between the two queries. A missing or blank educator_id ends early
 * with a successful empty list. Any exception from either query or from decoding becomes
 * Result.failure.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Classroom
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Force refresh classrooms, with their educator and group, from network
 */
suspend fun ClassroomRepositoryImpl.refreshClassroomsWithTeamResult(teacherId: String): Result<List<Classroom>> {
    return try {
        println("🌐 ClassroomRepository: Force refreshing classrooms with group from network for teacher: $teacherId")

        // Get educator_id from educator_profiles using user_id (teacherId)
        val educatorProfileResult = supabaseClient
            .from("educator_profiles")
            .select(columns = Columns.list("educator_id")) {
                filter {
                    eq("user_id", teacherId)
                }
                // Only the first matching profile is used if several share the user_id, and with
                // no match firstOrNull gives null.
                limit(1)
            }.decodeList<JsonObject>().firstOrNull()

        // The chained safe calls turn a missing row or a missing educator_id key into null.
        val data = educatorProfileResult?.get("educator_id")?.jsonPrimitive?.content

        // Null, empty and whitespace-only ids all return success with an empty list, so callers
        // cannot tell "no profile" apart from "no classrooms".
        if (data.isNullOrBlank()) {
            println("⚠️ ClassroomRepository: No educator profile found for user: $teacherId")
            return Result.success(emptyList())
        }

        println("✅ ClassroomRepository: Found educator_id: $data for user: $teacherId")

        val classrooms = supabaseClient
            .from("classrooms")
            .select(columns = Columns.raw("*, educator:educator_profiles!educator_id(*), groups!group_id(*)")) {
                filter {
                    eq("educator_id", data)
                }
            }.decodeList<Classroom>()

        Result.success(classrooms)
    } catch (e: Exception) {
        println("❌ ClassroomRepository: Network error force refreshing classrooms with group: ${e.message}")
        Result.failure(e)
    }
}
