package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.AttendanceLog
import com.valtevex.valtevex.shared.model.CreateStudentAttendanceRequest
import com.valtevex.valtevex.shared.model.MemberAttendanceLog
import com.valtevex.valtevex.shared.model.StudentAttendance
import com.valtevex.valtevex.shared.model.UserAttendance
import io.github.jan.supabase.SupabaseClient
import kotlin.math.pow
import kotlin.time.Instant
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class AttendanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : BaseRepository<StudentAttendance>(), AttendanceRepository {

    // Observable repository state
    private val _studentAttendances = MutableStateFlow<List<StudentAttendance>>(emptyList())
    private val _userAttendances = MutableStateFlow<List<UserAttendance>>(emptyList())
    private val _attendanceLogs = MutableStateFlow<List<AttendanceLog>>(emptyList())
    private val _isLoading = MutableStateFlow(false)
    private val _error = MutableStateFlow<String?>(null)

    // Retry configuration
    private val maxRetries = 3
    private val baseDelayMs = 1000L // 1 second

    /**
     * Exponential backoff retry helper function
     */
    private suspend fun <T> executeWithRetry(
        operation: suspend () -> T,
        operationName: String
    ): T {
        var lastException: Exception? = null

        // Makes exactly maxRetries attempts, with a pause between attempts but none after the
        // last.
        repeat(maxRetries) { attempt ->
            try {
                // repeat is inline, so this return exits executeWithRetry itself on the first
                // success.
                return operation()
            } catch (e: Exception) {
                lastException = e
                println("⚠️ AttendanceRepository: $operationName failed (attempt ${attempt + 1}/$maxRetries): ${e.message}")

                if (attempt < maxRetries - 1) {
                    // Doubles the wait each time: 1000 ms after attempt 0 and 2000 ms after
                    // attempt 1, so three failures take about 3 s.
                    val delayMs = (2.0.pow(attempt) * baseDelayMs).toLong()
                    println("🔄 AttendanceRepository: Retrying $operationName in ${delayMs}ms...")
                    delay(delayMs)
                }
            }
        }

        // lastException can only be null here if maxRetries is zero and operation never ran.
        throw lastException ?: Exception("Unknown error in $operationName")
    }

    /**
     * Extract date from Instant
     */
    private fun extractDateFromInstant(instant: Instant): String {
        // Uses the device's time zone, so the same instant can map to different dates on different
        // devices.
        return instant.toLocalDateTime(TimeZone.currentSystemDefault()).date.toString()
    }

    /**
     * Batch upsert multiple student attendances, one upsert call per request
     */
    override suspend fun batchUpsertStudentAttendances(requests: List<CreateStudentAttendanceRequest>): Result<List<StudentAttendance>> {
        return try {
            _isLoading.value = true
            _error.value = null

            // An empty batch succeeds right away and still resets the loading flag.
            if (requests.isEmpty()) {
                _isLoading.value = false
                return Result.success(emptyList())
            }

            println("🌐 AttendanceRepository: Batch upserting ${requests.size} student attendances")

            // Individual upserts; failed ones are logged and skipped
            val upsertedAttendances = mutableListOf<StudentAttendance>()

            // Requests run one after another, so the batch takes about the sum of the individual
            // calls.
            requests.forEach { request ->
                val result = upsertStudentAttendance(request)
                result.fold(
                    onSuccess = { upsertedAttendances.add(it) },
                    onFailure = { error ->
                        println("⚠️ AttendanceRepository: Failed to upsert attendance for ${request.owner_id}: ${error.message}")
                    }
                )
            }

            _isLoading.value = false

            println("✅ AttendanceRepository: Successfully batch upserted ${upsertedAttendances.size}/${requests.size} student attendances")
            // Succeeds even when some or all requests failed; callers must compare the size of the
            // result with the size of requests.
            Result.success(upsertedAttendances)
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to batch upsert student attendances after retries: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    override suspend fun calculateStudentAttendanceStats(
        studentId: String,
        year: Int,
        month: Int
    ): Result<AttendanceLog> {
        return Result.failure(NotImplementedError("Attendance statistics not implemented yet"))
    }

    override suspend fun calculateMemberAttendanceStats(
        memberId: String,
        year: Int,
        month: Int
    ): Result<MemberAttendanceLog> {
        return Result.failure(NotImplementedError("Member attendance statistics not implemented yet"))
    }
}
