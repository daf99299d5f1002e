package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.ClassroomJoinRequestDto
import com.valtevex.valtevex.shared.model.StudentWarning
import com.valtevex.valtevex.shared.model.StudentWarningDto
import com.valtevex.valtevex.shared.model.WarningStatistics
import com.valtevex.valtevex.shared.model.WarningStatisticsDto
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.rpc
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Supabase-backed classroom repository; each call logs its outcome and wraps it in a Result.
class ClassroomRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : BaseRepository<Classroom>(), ClassroomRepository {

    override suspend fun getStudentWarnings(
        classroomId: String
    ): Result<List<StudentWarning>> {
        // Arguments of the get_classroom_student_warnings RPC
        @Serializable
        data class RpcParams(@SerialName("p_classroom_id") val classroomId: String)

        // Network, RPC and decoding errors are all caught here and returned as Result.failure, so
        // callers never see the exception thrown.
        return try {
            println("🌐 ClassroomRepository: Fetching student warnings for classroom: $classroomId")

            val result = supabaseClient.postgrest.rpc(
                function = "get_classroom_student_warnings",
                parameters = RpcParams(classroomId)
            )

            /**
             * An empty array from the RPC yields an empty list, not a failure.
             */
            val warnings = result.decodeList<StudentWarningDto>().map { it.toDomain() }
            println("✅ ClassroomRepository: Found ${warnings.size} student warnings")

            Result.success(warnings)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to get student warnings: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getUserPendingClassroomJoinRequests(
        userId: String
    ): Result<List<ClassroomJoinRequest>> {
        return try {
            println("🌐 ClassroomRepository: Getting pending classroom join requests for user: $userId")

            // The raw column list embeds each request's related classrooms and groups rows next to
            // its own columns, so ClassroomJoinRequestDto must carry those nested fields for
            // decoding to succeed.
            val dtos = supabaseClient.from("classroom_join_requests")
                .select(
                    Columns.raw(
                        """
                *,
                classrooms(*),
                groups(*)
                """.trimIndent()
                    )
                ) {
                    // Both conditions must hold, so only this user's requests still in "pending"
                    // status come back; a user with none gets an empty list as a success.
                    filter {
                        eq("requested_by_user_id", userId)
                        eq("status", "pending")
                    }
                }
                .decodeList<ClassroomJoinRequestDto>()

            // Map to domain models
            val domainRequests = dtos.map { dto -> dto.toDomain() }

            println("✅ ClassroomRepository: Found ${domainRequests.size} pending classroom requests")
            Result.success(domainRequests)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to get user pending classroom requests: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getWarningStatistics(classroomId: String): Result<WarningStatistics> {
        // Arguments of the get_classroom_warning_statistics RPC
        @Serializable
        data class RpcParams(@SerialName("p_classroom_id") val classroomId: String)

        return try {
            println("🌐 ClassroomRepository: Fetching warning statistics for classroom: $classroomId")

            val result = supabaseClient.postgrest.rpc(
                function = "get_classroom_warning_statistics",
                parameters = RpcParams(classroomId)
            )

            /**
             * decodeAs reads the whole response body as one WarningStatisticsDto, so the RPC has
             * to return a single object rather than a list of rows; otherwise decoding throws and
             * a failure is returned.
             */
            val dto = result.decodeAs<WarningStatisticsDto>()
            val statistics = dto.toDomain()

            println("✅ ClassroomRepository: Got warning statistics - Total: ${statistics.totalWarnings}, Critical: ${statistics.criticalWarnings}")
            Result.success(statistics)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to get warning statistics: ${e.message}")
            Result.failure(e)
        }
    }

}
