package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.AttendanceLog
import com.valtevex.valtevex.shared.model.StudentAttendance
import com.valtevex.valtevex.shared.model.StudentAttendanceDto
import com.valtevex.valtevex.shared.model.UpdateAttendanceRequest
import com.valtevex.valtevex.shared.model.UserAttendance
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Loads and updates student attendance rows in Supabase and exposes in-memory state flows. Each
 * call sets the loading flag and clears the error, and resets the flag on both success and
 * failure.
 */
class AttendanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : BaseRepository<StudentAttendance>(), AttendanceRepository {

    // State flows for real-time updates
    private val _studentAttendances = MutableStateFlow<List<StudentAttendance>>(emptyList())
    private val _userAttendances = MutableStateFlow<List<UserAttendance>>(emptyList())
    private val _attendanceLogs = MutableStateFlow<List<AttendanceLog>>(emptyList())
    private val _isLoading = MutableStateFlow(false)
    private val _error = MutableStateFlow<String?>(null)

    override suspend fun getStudentAttendancesByStudent(studentId: String): Result<List<StudentAttendance>> {
        return try {
            _isLoading.value = true
            // Clear the previous error first so a stale message does not outlive a later
            // successful call.
            _error.value = null
            println("🌐 AttendanceRepository: Fetching student attendances for student: $studentId")

            val response = supabaseClient.from("student_attendances")
                .select(Columns.ALL) {
                    filter {
                        // The student's id is matched against the owner_id column.
                        eq("owner_id", studentId)
                    }
                }

            val attendances = response.decodeList<StudentAttendanceDto>().map { it.toDomain() }
            _isLoading.value = false
            println("✅ AttendanceRepository: Successfully fetched ${attendances.size} student attendances")

            Result.success(attendances)
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to fetch student attendances: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    override suspend fun getUserAttendance(attendanceId: String): Result<UserAttendance> {
        // Always fails without any network call, as do the other user attendance methods.
        return Result.failure(NotImplementedError("User attendance operations not implemented yet"))
    }

    override suspend fun getUserAttendancesByMember(memberId: String): Result<List<UserAttendance>> {
        return Result.failure(NotImplementedError("User attendance operations not implemented yet"))
    }

    override suspend fun getUserAttendancesBySchedule(scheduleId: String): Result<List<UserAttendance>> {
        return Result.failure(NotImplementedError("User attendance operations not implemented yet"))
    }

    override suspend fun updateStudentAttendance(attendanceId: String, request: com.valtevex.valtevex.shared.model.UpdateAttendanceRequest): Result<StudentAttendance> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 AttendanceRepository: Updating student attendance: $attendanceId")

            val response = supabaseClient.from("student_attendances")
                .update(request) {
                    filter {
                        eq("attendance_id", attendanceId)
                    }
                    // Return the updated row
                    select(Columns.ALL)
                }

            // The update returns rows as a list. first() throws when no row matched attendanceId,
            // and the catch below turns that into a failure.
            val updatedAttendance = response.decodeList<StudentAttendanceDto>().first().toDomain()

            // Update local cache
            val currentAttendances = _studentAttendances.value.toMutableList()
            // The cache is only changed when it already holds this id. An update never inserts a
            // new entry.
            val index = currentAttendances.indexOfFirst { it.attendanceId == attendanceId }
            if (index != -1) {
                currentAttendances[index] = updatedAttendance
                // Assign a new list rather than mutating in place, so the StateFlow sees a
                // different value and emits.
                _studentAttendances.value = currentAttendances
            }

            _isLoading.value = false
            println("✅ AttendanceRepository: Successfully updated student attendance: $attendanceId")

            Result.success(updatedAttendance)
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to update student attendance: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    override suspend fun updateUserAttendance(attendanceId: String, request: com.valtevex.valtevex.shared.model.UpdateAttendanceRequest): Result<UserAttendance> {
        return Result.failure(NotImplementedError("User attendance operations not implemented yet"))
    }

    // Real-time observables
    override fun observeStudentAttendances(studentId: String): Flow<List<StudentAttendance>> {
        // Every caller gets the same shared list whatever studentId is passed.
        return _studentAttendances.asStateFlow()
    }

    override fun observeUserAttendances(memberId: String): Flow<List<UserAttendance>> {
        return _userAttendances.asStateFlow()
    }

    override fun observeAttendanceLog(studentId: String): Flow<List<AttendanceLog>> {
        return _attendanceLogs.asStateFlow()
    }
}
