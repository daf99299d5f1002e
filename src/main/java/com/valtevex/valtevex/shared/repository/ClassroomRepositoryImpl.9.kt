package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.ClassroomJoinRequestDto
import com.valtevex.valtevex.shared.model.CreateClassroomJoinRequestDto
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from

class ClassroomRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : BaseRepository<Classroom>(tableName = Constants.CLASSROOMS_TABLE_NAME),
    ClassroomRepository {

    /**
     * A request id that matches no row is not reported as an error, since the deleted count is
     * never checked.
     */
    override suspend fun rejectClassroomJoinRequest(
        requestId: String,
        respondedByUserId: String,
        responseNote: String
    ): Result<Unit> {
        // Errors are logged and returned as Result.failure, never rethrown to the caller.
        return try {
            println("🌐 ClassroomRepository: Rejecting classroom join request: $requestId")

            // Rejection deletes the row instead of marking it, so it also stops counting as
            // pending for requestJoinTeam.
            supabaseClient.from("classroom_join_requests")
                .delete {
                    filter {
                        eq("request_id", requestId)
                    }
                }

            println("🗑️ ClassroomRepository: Request deleted: $requestId")
            println("✅ ClassroomRepository: Successfully rejected classroom join request: $requestId")
            Result.success(Unit)

        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to reject classroom join request: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun requestJoinTeam(
        classroomId: String,
        groupId: String,
        requestedByUserId: String
    ): Result<ClassroomJoinRequest> {
        return try {
            println("🌐 ClassroomRepository: Creating join request for classroom $classroomId to group $groupId")

            // Check if there's already a pending request for this classroom
            val existingRequests = supabaseClient.from("classroom_join_requests")
                .select {
                    filter {
                        eq("classroom_id", classroomId)
                        eq("status", "pending")
                    }
                }
                .decodeAs<List<ClassroomJoinRequestDto>>()

            // Any pending request for the classroom blocks a new one, whichever group it targets,
            // and the call returns a failure instead of inserting.
            if (existingRequests.isNotEmpty()) {
                println("⚠️ ClassroomRepository: Request already exists for classroom $classroomId")
                return Result.failure(Exception("Permintaan bergabung sudah ada untuk kelas ini"))
            }

            // Create new request
            val requestId = kotlin.uuid.Uuid.random().toString()
            val now = kotlin.time.Clock.System.now()
            val request = CreateClassroomJoinRequestDto(
                id = requestId,
                classroomId = classroomId,
                groupId = groupId,
                requestedByUserId = requestedByUserId,
                createdAt = null
            )

            val result = supabaseClient.from("classroom_join_requests")
                .insert(listOf(request)) {
                    // Asking for the inserted row back supplies the stored record for the domain
                    // result; an empty reply makes first() throw, which the catch turns into a
                    // failure.
                    select()
                }
                .decodeAs<List<ClassroomJoinRequestDto>>()
                .first()

            println("✅ ClassroomRepository: Successfully created join request: $requestId")
            Result.success(result.toDomain())

        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to create join request: ${e.message}")
            Result.failure(e)
        }
    }
}
