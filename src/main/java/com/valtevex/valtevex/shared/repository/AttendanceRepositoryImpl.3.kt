package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.AttendanceLog
import com.valtevex.valtevex.shared.model.AttendanceLogDto
import com.valtevex.valtevex.shared.model.AttendanceSemester
import com.valtevex.valtevex.shared.model.AttendanceYear
import com.valtevex.valtevex.shared.model.StudentAttendance
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class AttendanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : AttendanceRepository, BaseRepository<StudentAttendance>() {

    override suspend fun getAttendanceLog(
        studentId: String,
        year: Int,
        month: Int
    ): Result<AttendanceLog?> {
        return try {
            println("🔍 AttendanceRepository: Fetching attendance log for student=$studentId, year=$year, month=$month")
            
            val logs = supabaseClient.from("student_attendance_log")
                .select {
                    filter {
                        eq("student_id", studentId)
                        eq("year", year)
                        eq("month", month)
                    }
                }
                .decodeList<AttendanceLogDto>()
            
            // Only the first matching row is used. No row gives Result.success(null), not a
            // failure, so callers can tell "no log" from an error.
            val log = logs.firstOrNull()
            
            if (log != null) {
                println("✅ AttendanceRepository: Attendance log loaded")
                println("   - session_patterns: ${if (log.session_patterns != null) "EXISTS" else "NULL"}")
                println("   - day_patterns: ${if (log.day_patterns != null) "EXISTS" else "NULL"}")
                if (log.session_patterns != null) {
                    println("   - session_patterns data: ${log.session_patterns}")
                }
            } else {
                println("⚠️ AttendanceRepository: No attendance log found")
            }
            
            Result.success(log?.toDomain())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to get attendance log - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getAttendanceLogsByStudent(studentId: String): Result<List<AttendanceLog>> {
        // Not implemented yet
        return Result.failure(NotImplementedError("Attendance log operations not implemented yet"))
    }
    
    /**
     * Get all months in a semester for a student
     * Calls the RPC function get_attendance_semester
     */
    override suspend fun getAttendanceSemester(studentId: String, semester: Int, year: Int): Result<AttendanceSemester?> {
        return try {
            val response = supabaseClient.postgrest.rpc(
                "get_attendance_semester",
                buildJsonObject {
                    put("p_student_id", studentId)
                    put("p_semester", semester)
                    put("p_year", year)
                }
            )
            
            // The default Json instance rejects unknown keys, so an extra field in the RPC
            // response fails the whole call with Result.failure.
            val semesterData = Json.decodeFromString<AttendanceSemester>(response.data)
            
            // An empty monthlyData is reported as null rather than as an empty semester, matching
            // getAttendanceLog's "no data" result.
            if (semesterData.monthlyData.isEmpty()) {
                println("ℹ️ AttendanceRepository: No attendance data for semester $semester year $year")
                Result.success(null)
            } else {
                // A missing aggregate shows as 0.0 here only; the returned object keeps it null.
                println("✅ AttendanceRepository: Got semester data - ${semesterData.monthlyData.size} months, avg rate: ${semesterData.aggregate?.averageAttendanceRate ?: 0.0}%")
                Result.success(semesterData)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to get attendance semester - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }
    
    /**
     * Get all months in a year for a student
     * Calls the RPC function get_attendance_year
     */
    override suspend fun getAttendanceYear(studentId: String, year: Int): Result<AttendanceYear?> {
        return try {
            val response = supabaseClient.postgrest.rpc(
                "get_attendance_year",
                buildJsonObject {
                    put("p_student_id", studentId)
                    put("p_year", year)
                }
            )
            
            // Decoded with the default Json settings, so an unexpected key in the response becomes
            // a failure.
            val yearData = Json.decodeFromString<AttendanceYear>(response.data)
            
            // No months for the year maps to success(null), so an empty year and a missing year
            // look the same to callers.
            if (yearData.monthlyData.isEmpty()) {
                println("ℹ️ AttendanceRepository: No attendance data for year $year")
                Result.success(null)
            } else {
                println("✅ AttendanceRepository: Got year data - ${yearData.monthlyData.size} months, avg rate: ${yearData.aggregate?.averageAttendanceRate ?: 0.0}%")
                Result.success(yearData)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to get attendance year - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }
}
