/*
 * Searches one teacher's classrooms by name in two network queries. The first resolves the
 * teacher's user id to an educator_id, and the second filters that educator's classrooms by a
 * case-insensitive name match. A missing educator profile gives a successful empty list, and any
 * exception gives Result.failure.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Classroom
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Search the teacher's classrooms by name from network
 */
suspend fun ClassroomRepositoryImpl.searchClassroomsResult(query: String, teacherId: String): Result<List<Classroom>> {
    return try {
        println("🌐 ClassroomRepository: Searching classrooms for query '$query' and teacher: $teacherId")

        // Get educator_id from educator_profiles using user_id (teacherId)
        val educatorProfileResult = supabaseClient
            .from("educator_profiles")
            .select(columns = Columns.list("educator_id")) {
                filter {
                    eq("user_id", teacherId)
                }
                limit(1)
            }.decodeList<JsonObject>().firstOrNull()

        val educatorId = educatorProfileResult?.get("educator_id")?.jsonPrimitive?.content

        // As with an empty search, a blank or missing educator_id returns success with no
        // classrooms rather than an error.
        if (educatorId.isNullOrBlank()) {
            println("⚠️ ClassroomRepository: No educator profile found for user: $teacherId")
            return Result.success(emptyList())
        }

        val classrooms = supabaseClient
            .from("classrooms")
            .select(columns = Columns.raw("*, educator:educator_profiles!educator_id(*)")) {
                // Both conditions must hold, so matches are limited to this educator's classrooms.
                filter {
                    eq("educator_id", educatorId)
                    // The query is wrapped in % for a substring match, so "bio" matches "Biology
                    // 101". An empty query becomes "%%" and matches every name, and any % or _
                    // typed by the user acts as a wildcard.
                    ilike("name", "%$query%")
                }
            }.decodeList<Classroom>()

        Result.success(classrooms)
    } catch (e: Exception) {
        println("❌ ClassroomRepository: Failed to search classrooms: ${e.message}")
        Result.failure(e)
    }
}
