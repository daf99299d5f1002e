package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.AspectErrorBreakdown
import com.valtevex.valtevex.shared.model.AspectErrorDetail
import com.valtevex.valtevex.shared.model.ReadingCommonError
import com.valtevex.valtevex.shared.model.ReadingGuidanceSession
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.put

class ReadingGuidanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : ReadingGuidanceRepository {

    companion object {
        private val CACHE_TTL = CacheManager.TTL_DEFAULT
    }

    /**
     * A cache hit returns straight out of the function through the let, so it skips the query and
     * does not refresh the cached entry.
     */
    override suspend fun getSession(sessionId: String): Result<ReadingGuidanceSession> {
        return try {
            val cacheKey = "reading:session:$sessionId"
            CacheManager.get<ReadingGuidanceSession>(cacheKey)?.let {
                println("✅ ReadingGuidanceRepository: Using cached session")
                return Result.success(it)
            }

            println("🔄 ReadingGuidanceRepository: Fetching session $sessionId")

            val response = supabaseClient.from("reading_guidance_sessions")
                .select {
                    filter {
                        eq("session_id", sessionId)
                    }
                }

            // Throws when no row matches, which ends up as a failure result below
            val session = response.decodeList<ReadingGuidanceSession>().first()

            // Only a decoded row is cached. A missing session throws before this line, so the next
            // call queries again instead of reusing a stored failure.
            CacheManager.put(cacheKey, session, CACHE_TTL)
            println("✅ ReadingGuidanceRepository: Session found")
            Result.success(session)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get session: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getStudentAspectErrors(
        studentId: String,
        year: Int,
        month: Int
    ): Result<List<AspectErrorBreakdown>> {
        return try {
            println("🌐 ReadingGuidanceRepository: Fetching aspect errors for student $studentId")
            // PostgREST matches RPC arguments by name, so these keys must match the function's
            // parameter names exactly. Their order does not matter.
            val params = buildJsonObject {
                put("p_student_id", studentId)
                put("p_year", year)
                put("p_month", month)
            }
            println("🔍 ReadingGuidanceRepository: Calling get_student_aspect_errors with params: $params")
            val response = supabaseClient.postgrest.rpc("get_student_aspect_errors", params)
            // The function's result must be a JSON array. Any other shape throws while decoding
            // and is returned as a failure.
            val json = Json.parseToJsonElement(response.data)
            // Columns the model does not declare are skipped instead of failing the decode, so the
            // function can return extra fields.
            val errors = Json { ignoreUnknownKeys = true }.decodeFromJsonElement<List<AspectErrorBreakdown>>(json)
            println("✅ ReadingGuidanceRepository: Got ${errors.size} aspect errors")
            Result.success(errors)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get student aspect errors: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getStudentAspectErrorDetails(
        studentId: String,
        aspectCategory: String,
        year: Int,
        month: Int
    ): Result<List<AspectErrorDetail>> {
        return try {
            println("🌐 ReadingGuidanceRepository: Fetching error details for student $studentId, aspect $aspectCategory")
            // The same argument rules apply here, with the added aspect category that narrows the
            // rows to one aspect.
            val params = buildJsonObject {
                put("p_student_id", studentId)
                put("p_aspect_category", aspectCategory)
                put("p_year", year)
                put("p_month", month)
            }
            println("🔍 ReadingGuidanceRepository: Calling get_student_aspect_error_details with params: $params")
            val response = supabaseClient.postgrest.rpc("get_student_aspect_error_details", params)
            val json = Json.parseToJsonElement(response.data)
            val details = Json { ignoreUnknownKeys = true }.decodeFromJsonElement<List<AspectErrorDetail>>(json)
            println("✅ ReadingGuidanceRepository: Got ${details.size} error details for student")
            Result.success(details)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get student error details: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getStudentFrequentErrors(
        studentId: String,
        limit: Int
    ): Result<List<ReadingCommonError>> {
        return try {
            println("🔄 ReadingGuidanceRepository: Fetching frequent errors for $studentId")
            // No source is queried here; the result is always empty
            val errors = emptyList<ReadingCommonError>()
            println("✅ ReadingGuidanceRepository: Found ${errors.size} frequent errors")
            Result.success(errors)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get frequent errors: ${e.message}")
            Result.failure(e)
        }
    }

}
