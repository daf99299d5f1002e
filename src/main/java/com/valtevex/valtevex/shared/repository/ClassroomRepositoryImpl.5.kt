package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.ClassroomJoinRequestDto
import com.valtevex.valtevex.shared.model.EducatorWarningsSummary
import com.valtevex.valtevex.shared.model.EducatorWarningsSummaryDto
import com.valtevex.valtevex.shared.model.StudentWarningWithClassroom
import com.valtevex.valtevex.shared.model.StudentWarningWithClassroomDto

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.rpc

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable

class ClassroomRepositoryImpl(
    override val supabaseClient: SupabaseClient
) : BaseRepository<Classroom>(), ClassroomRepository {

    /**
     * Collectors see an empty list until a value is published here.
     */
    private val _classroomsWithTeam = MutableStateFlow<List<Classroom>>(emptyList())
    override val classroomsWithTeam: StateFlow<List<Classroom>> = _classroomsWithTeam

    /**
     * Network or decoding errors come back as Result.failure instead of being thrown to the
     * caller.
     */
    override suspend fun getEducatorStudentWarnings(userId: String): Result<List<StudentWarningWithClassroom>> {
        // Parameters sent to the RPC function
        @Serializable
        data class RpcParams(val educatorId: String)

        return try {
            println("🌐 ClassroomRepository: Fetching detailed student warnings for user: $userId")

            /**
             * The property name educatorId is serialized as the JSON key of the call, so it has to
             * match the function's parameter name exactly.
             */
            val params = RpcParams(userId)
            val response = supabaseClient.postgrest.rpc(
                function = "get_educator_student_warnings",
                parameters = params
            )

            /**
             * decodeList expects a JSON array; an educator with no warnings yields an empty list,
             * not a failure.
             */
            val warningsDtos = response.decodeList<StudentWarningWithClassroomDto>()
            val warnings = warningsDtos.map { it.toDomain() }
            println("✅ ClassroomRepository: Got ${warnings.size} student warnings")
            Result.success(warnings)

        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to get student warnings: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getEducatorWarningsSummary(userId: String): Result<EducatorWarningsSummary> {
        // Parameters sent to the RPC function
        @Serializable
        data class RpcParams(val educatorId: String)

        return try {
            println("🌐 ClassroomRepository: Fetching educator warnings summary for user: $userId")

            val params = RpcParams(userId)
            val response = supabaseClient.postgrest.rpc(
                function = "get_educator_warnings_summary",
                parameters = params
            )

            /**
             * decodeAs reads one object, so this function must return a single summary rather than
             * a set of rows.
             */
            val summaryDto = response.decodeAs<EducatorWarningsSummaryDto>()
            val summary = summaryDto.toDomain()
            println("✅ ClassroomRepository: Got educator warnings summary - Total: ${summary.totalWarnings}, Critical: ${summary.criticalWarnings}, Classrooms: ${summary.affectedClassrooms}")
            Result.success(summary)

        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to get educator warnings summary: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getPendingClassroomJoinRequests(groupId: String): Result<List<ClassroomJoinRequest>> {
        return try {
            println("🌐 ClassroomRepository: Fetching pending classroom join requests for group: $groupId")

            // Join with classrooms and groups, filter by pending status
            val response = supabaseClient.from("classroom_join_requests")
                .select(columns = Columns.raw("*, classrooms(*), groups(*)")) {
                    // Both conditions are ANDed, so only pending requests of this group are
                    // returned; other statuses are excluded.
                    filter {
                        eq("group_id", groupId)
                        eq("status", "pending")
                    }
                }

            // Each row carries the nested classrooms and groups objects from the embedded select,
            // so the DTO must accept them.
            val requestsDtos = response.decodeList<ClassroomJoinRequestDto>()
            val requests = requestsDtos.map { it.toDomain() }
            println("✅ ClassroomRepository: Found ${requests.size} pending classroom join requests")
            Result.success(requests)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to get pending classroom join requests: ${e.message}")
            Result.failure(e)
        }
    }

}
