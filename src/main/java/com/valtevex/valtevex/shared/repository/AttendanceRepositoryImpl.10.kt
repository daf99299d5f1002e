package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.StudentAttendance
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Implementation of AttendanceRepository for Supabase
 */
class AttendanceRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    private val _isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false),
    private val _error: MutableStateFlow<String?> = MutableStateFlow(null)
) : BaseRepository<StudentAttendance>(), AttendanceRepository {

    // ========================================
    // Member Attendance Operations (Log-based)
    // ========================================

    override suspend fun getMemberAttendanceLog(memberId: String, year: Int, month: Int): Result<com.valtevex.valtevex.shared.model.MemberAttendanceLog> {
        return Result.failure(NotImplementedError("Member attendance log operations not implemented yet"))
    }

    override suspend fun getMemberAttendanceLogsByMember(memberId: String): Result<List<com.valtevex.valtevex.shared.model.MemberAttendanceLog>> {
        return Result.failure(NotImplementedError("Member attendance log operations not implemented yet"))
    }

    // ========================================
    // Student Attendance Operations
    // ========================================

    override suspend fun getStudentAttendance(attendanceId: String): Result<com.valtevex.valtevex.shared.model.StudentAttendance> {
        // _error is cleared before the query so an earlier message doesn't linger, and _isLoading
        // is reset on both the success and the catch path, so it never stays true once the call
        // returns.
        try {
            _isLoading.value = true
            _error.value = null
            println("🌐 AttendanceRepository: Fetching student attendance: $attendanceId")

            // An unknown id decodes to an empty list, so first() throws NoSuchElementException;
            // the catch turns that into a failure and puts its message in _error. If several rows
            // share the id, only the first one returned is used.
            val attendance = supabaseClient
                .from("student_attendances")
                .select(columns = io.github.jan.supabase.postgrest.query.Columns.ALL) {
                    filter { eq("attendance_id", attendanceId) }
                }
                .decodeList<com.valtevex.valtevex.shared.model.StudentAttendanceDto>()
                .first()
                .toDomain()

            _isLoading.value = false
            println("✅ AttendanceRepository: Successfully fetched student attendance: $attendanceId")
            return Result.success(attendance)
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to fetch student attendance: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            return Result.failure(e)
        }
    }

    override suspend fun getStudentAttendancesBySchedule(scheduleId: String): Result<List<com.valtevex.valtevex.shared.model.StudentAttendance>> {
        try {
            _isLoading.value = true
            _error.value = null
            println("🌐 AttendanceRepository: Fetching student attendances for schedule: $scheduleId")

            // No matching rows gives an empty list and a success result, unlike the single-id
            // lookup above, which fails on no match.
            val attendances = supabaseClient
                .from("student_attendances")
                .select(columns = io.github.jan.supabase.postgrest.query.Columns.ALL) {
                    filter { eq("schedule_id", scheduleId) }
                }
                .decodeList<com.valtevex.valtevex.shared.model.StudentAttendanceDto>()
                .map { it.toDomain() }

            _isLoading.value = false
            println("✅ AttendanceRepository: Successfully fetched ${attendances.size} attendances for schedule")
            return Result.success(attendances)
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to fetch schedule attendances: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            return Result.failure(e)
        }
    }

    override suspend fun getStudentAttendancesByScheduleAndDate(
        scheduleId: String,
        date: String
    ): Result<List<com.valtevex.valtevex.shared.model.StudentAttendance>> {
        try {
            _isLoading.value = true
            _error.value = null
            println("🌐 AttendanceRepository: Fetching student attendances for schedule: $scheduleId, date: $date")
            println("📅 AttendanceRepository: Querying by attendance_date = $date")

            // Query by the attendance_date column, which holds the class date
            val attendances = supabaseClient
                .from("student_attendances")
                .select(columns = io.github.jan.supabase.postgrest.query.Columns.ALL) {
                    // Both conditions apply together, so only rows for this schedule on this date
                    // are returned; date is passed through as given, so it must match the form
                    // stored in attendance_date.
                    filter {
                        eq("schedule_id", scheduleId)
                        eq("attendance_date", date)
                    }
                }
                .decodeList<com.valtevex.valtevex.shared.model.StudentAttendanceDto>()

            println("📦 AttendanceRepository: Query returned ${attendances.size} records")
            // Logs at most three sample records so a large class doesn't flood the output.
            attendances.take(3).forEach { dto ->
                println("   📋 DB Record: id=${dto.attendance_id}, created_at=${dto.created_at}, is_present=${dto.is_present}")
            }

            val domainModels = attendances.map { it.toDomain() }

            _isLoading.value = false
            println("✅ AttendanceRepository: Successfully fetched ${domainModels.size} attendances for schedule and date")
            return Result.success(domainModels)
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to fetch schedule and date attendances: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            return Result.failure(e)
        }
    }

}
