package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.AttendanceByTimeLabel
import com.valtevex.valtevex.shared.model.CreateStudentAttendanceRequest
import com.valtevex.valtevex.shared.model.CreateUserAttendanceRequest
import com.valtevex.valtevex.shared.model.StudentAttendance
import com.valtevex.valtevex.shared.model.StudentAttendanceDto
import com.valtevex.valtevex.shared.model.UserAttendance
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.put
import kotlin.NotImplementedError

/**
 * Keeps a cached list of student attendances next to the remote table. Only create and delete
 * change that list.
 */
class AttendanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : BaseRepository<StudentAttendance>(), AttendanceRepository {

    // Internal state management
    private val _studentAttendances = MutableStateFlow<List<StudentAttendance>>(emptyList())

    private val _isLoading = MutableStateFlow(false)

    private val _error = MutableStateFlow<String?>(null)

    // Student Attendance Operations
    override suspend fun createStudentAttendance(
        request: CreateStudentAttendanceRequest
    ): Result<StudentAttendance> {
        return try {
            _isLoading.value = true
            // Clears the previous error so it reflects only the latest operation.
            _error.value = null
            println("🌐 AttendanceRepository: Creating student attendance for owner: ${request.owner_id}")

            val response = supabaseClient.postgrest["student_attendances"]
                .insert(listOf(request)) {
                    // Asks PostgREST to return the inserted row; without it the decoded list is
                    // empty and first() below throws.
                    select()
                }
                .decodeList<StudentAttendanceDto>()

            // An empty response throws here, and the catch turns it into a failure without
            // touching the cached list.
            val attendance = response.first().toDomain()

            // Update internal state
            val currentAttendances = _studentAttendances.value.toMutableList()
            currentAttendances.add(attendance)
            _studentAttendances.value = currentAttendances

            _isLoading.value = false
            println("✅ AttendanceRepository: Successfully created student attendance: ${attendance.attendanceId}")
            Result.success(attendance)
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to create student attendance: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    override suspend fun deleteStudentAttendance(attendanceId: String): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 AttendanceRepository: Deleting student attendance: $attendanceId")

            supabaseClient.postgrest["student_attendances"]
                .delete {
                    filter {
                        eq("attendance_id", attendanceId)
                    }
                }

            // Update internal state
            val currentAttendances = _studentAttendances.value.toMutableList()
            // Removes every cached entry with this id. If none is cached, the list stays as it
            // was.
            currentAttendances.removeAll { it.attendanceId == attendanceId }
            _studentAttendances.value = currentAttendances

            _isLoading.value = false
            println("✅ AttendanceRepository: Successfully deleted student attendance: $attendanceId")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to delete student attendance: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    // User Attendance Operations (not implemented yet)
    override suspend fun createUserAttendance(
        request: CreateUserAttendanceRequest
    ): Result<UserAttendance> {
        // Returned as a failure instead of thrown, so callers handle it like any other error.
        return Result.failure(NotImplementedError("User attendance operations not implemented yet"))
    }

    override suspend fun deleteUserAttendance(attendanceId: String): Result<Unit> {
        return Result.failure(NotImplementedError("User attendance operations not implemented yet"))
    }

    // Attendance by time label, loaded through a PostgreSQL function
    override suspend fun getAttendanceByTimeLabel(
        studentId: String,
        year: Int,
        month: Int
    ): Result<List<AttendanceByTimeLabel>> {
        return try {
            // Unlike create and delete, this call does not update the loading or error state.
            val attendances = supabaseClient.postgrest.rpc(
                "get_attendance_by_time_label",
                kotlinx.serialization.json.buildJsonObject {
                    put("p_student_id", studentId)
                    put("p_year", year)
                    put("p_month", month)
                }
            ).decodeList<AttendanceByTimeLabel>()

            Result.success(attendances)
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of becoming a failed
            // Result.
            throw e
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to get attendance by time label - ${e.message}")
            Result.failure(e)
        }
    }
}
