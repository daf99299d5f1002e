package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.StudentPointsToday
import com.valtevex.valtevex.shared.model.StudentPointsWeek
import com.valtevex.valtevex.shared.model.StudentProgress
import com.valtevex.valtevex.shared.model.StudentQualityStats
import com.valtevex.valtevex.shared.model.StudentRanking
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlin.reflect.typeOf

/**
 * Each method calls a database function over Supabase RPC. An exception from encoding, the call or
 * decoding comes back as Result.failure instead of being thrown.
 */
class MemorizationRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MemorizationRepository {

    override suspend fun getStudentPointsToday(studentId: String): Result<StudentPointsToday> {
        // Declared locally and marked @Serializable so typeOf gives the client serializer the
        // exact parameter shape of this single RPC.
        @Serializable
        data class RpcParams(val studentId: String)

        return try {
            val params = RpcParams(studentId = studentId)
            val postgrest = supabaseClient.postgrest
            // RPC parameters are sent as a JSON object built from the serialized params
            val encoded = postgrest.serializer.encode(typeOf<RpcParams>(), params)
            /**
             * The client serializer yields a JSON string, and rpc takes a JsonObject. Parsing the
             * string back keeps the key names the client serializer chose, not those of a default
             * Json instance.
             */
            val result = postgrest.rpc(
                "get_student_points_today",
                Json.decodeFromString(JsonElement.serializer(), encoded).jsonObject
            )
            /**
             * decodeAs throws when the response does not match StudentPointsToday, and the catch
             * below turns that into a failure.
             */
            Result.success(result.decodeAs<StudentPointsToday>())
        } catch (e: Exception) {
            // Logging before returning the failure keeps the error visible even when the caller
            // ignores the Result.
            println("❌ Failed to get student points today: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getStudentPointsWeek(studentId: String): Result<StudentPointsWeek> {
        @Serializable
        data class RpcParams(val studentId: String)

        return try {
            val params = RpcParams(studentId = studentId)
            val postgrest = supabaseClient.postgrest
            val encoded = postgrest.serializer.encode(typeOf<RpcParams>(), params)
            val result = postgrest.rpc(
                "get_student_points_week",
                Json.decodeFromString(JsonElement.serializer(), encoded).jsonObject
            )
            Result.success(result.decodeAs<StudentPointsWeek>())
        } catch (e: Exception) {
            println("❌ Failed to get student points week: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getStudentProgress(studentId: String): Result<StudentProgress> {
        return Result.failure(Exception("Not implemented yet"))
    }

    override suspend fun getStudentQualityStats(
        studentId: String,
        year: Int?,
        month: Int?
    ): Result<StudentQualityStats> {
        // A null year or month goes to the RPC as given. No default period is chosen here.
        @Serializable
        data class RpcParams(
            val studentId: String,
            val filterYear: Int?,
            val filterMonth: Int?
        )

        return try {
            val params = RpcParams(
                studentId = studentId,
                filterYear = year,
                filterMonth = month
            )
            val postgrest = supabaseClient.postgrest
            val encoded = postgrest.serializer.encode(typeOf<RpcParams>(), params)
            val result = postgrest.rpc(
                "get_student_quality_stats",
                Json.decodeFromString(JsonElement.serializer(), encoded).jsonObject
            )
            Result.success(result.decodeAs<StudentQualityStats>())
        } catch (e: Exception) {
            println("❌ Failed to get student quality stats: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getStudentRanking(
        studentId: String,
        classroomId: String,
        year: Int?,
        month: Int?
    ): Result<StudentRanking> {
        @Serializable
        data class RpcParams(
            val studentId: String,
            val classroomId: String,
            val filterYear: Int?,
            val filterMonth: Int?
        )

        return try {
            val params = RpcParams(
                studentId = studentId,
                classroomId = classroomId,
                filterYear = year,
                filterMonth = month
            )
            val postgrest = supabaseClient.postgrest
            val encoded = postgrest.serializer.encode(typeOf<RpcParams>(), params)
            val result = postgrest.rpc(
                "get_student_ranking",
                Json.decodeFromString(JsonElement.serializer(), encoded).jsonObject
            )
            Result.success(result.decodeAs<StudentRanking>())
        } catch (e: Exception) {
            println("❌ Failed to get student ranking: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }
}
