package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.CreateStudentAttendanceRequest
import com.valtevex.valtevex.shared.model.StudentAttendance
import com.valtevex.valtevex.shared.model.StudentAttendanceDto
import com.valtevex.valtevex.shared.model.UpdateStudentAttendanceRequest
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.MutableStateFlow

class AttendanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : BaseRepository<StudentAttendance>(), AttendanceRepository {

    companion object {
        private const val TABLE_NAME = "student_attendances"
    }

    private val _studentAttendances = MutableStateFlow<List<StudentAttendance>>(emptyList())
    private val _isLoading = MutableStateFlow(false)
    private val _error = MutableStateFlow<String?>(null)

    override suspend fun upsertStudentAttendance(request: CreateStudentAttendanceRequest): Result<StudentAttendance> {
        _isLoading.value = true
        _error.value = null

        return try {
            println("🌐 AttendanceRepository: Upserting student attendance for owner: ${request.owner_id}, schedule: ${request.schedule_id}")
            println("   📥 Request created_at: ${request.created_at}")
            println("   📥 Request is_present: ${request.is_present}, type: ${request.attendance_type}")

            val requestDateOnly = extractDateFromInstant(request.created_at)

            println("📅 AttendanceRepository: Checking for existing attendance on date: $requestDateOnly")

            // Check if DB entry available on the same date
            val existingAttendances = executeWithRetry(
                operation = {
                    supabaseClient
                        .from(TABLE_NAME)
                        .select {
                            filter {
                                eq("owner_id", request.owner_id)
                                // A null schedule_id is compared as the empty string, so the
                                // lookup only finds rows whose schedule_id equals that string.
                                eq("schedule_id", request.schedule_id ?: "")
                                eq("attendance_date", requestDateOnly)
                            }
                        }
                        .decodeList<StudentAttendanceDto>()
                },
                operationName = "check existing attendance for ${request.owner_id} on $requestDateOnly"
            )

            // If several rows share owner, schedule and date, only the first returned is updated;
            // the others stay as they are.
            val existingAttendance = existingAttendances.firstOrNull()

            val result = if (existingAttendance != null) {
                // UPDATE
                println("📝 AttendanceRepository: Updating existing attendance: ${existingAttendance.attendance_id}")
                // created_at is overwritten with the request's value, so an update also moves the
                // record's timestamp.
                val updateRequest = UpdateStudentAttendanceRequest(
                    is_present = request.is_present,
                    attendance_type = request.attendance_type,
                    time_label = request.time_label,
                    footnote = request.footnote,
                    created_at = request.created_at,
                    updated_at = request.updated_at
                )

                executeWithRetry(
                    operation = {
                        supabaseClient
                            .from(TABLE_NAME)
                            .update(updateRequest) {
                                filter {
                                    eq("attendance_id", existingAttendance.attendance_id)
                                }
                                // select() makes the update return the changed row; first() throws
                                // if nothing came back, and the catch below turns that into a
                                // failure.
                                select()
                            }
                            .decodeList<StudentAttendanceDto>()
                            .first()
                    },
                    operationName = "update existing attendance ${existingAttendance.attendance_id}"
                )
            } else {
                // INSERT
                println("➕ AttendanceRepository: Creating new attendance for owner: ${request.owner_id}")
                executeWithRetry(
                    operation = {
                        supabaseClient
                            .from(TABLE_NAME)
                            .insert(listOf(request)) {
                                // The insert also returns the stored row, so the result carries
                                // database-assigned values such as attendance_id.
                                select()
                            }
                            .decodeList<StudentAttendanceDto>()
                            .first()
                    },
                    operationName = "insert new attendance for ${request.owner_id}"
                )
            }

            val resultModel = result.toDomain()
            val currentList = _studentAttendances.value.toMutableList()

            // The cached entry is matched by the date taken from its createdAt, the same way
            // requestDateOnly was built, so the cache and the database lookup agree on what counts
            // as the same day.
            val index = currentList.indexOfFirst {
                val dateStr = extractDateFromInstant(it.createdAt)
                it.ownerId == request.owner_id &&
                it.scheduleId == request.schedule_id &&
                dateStr == requestDateOnly
            }

            // An existing entry is replaced in place so the list keeps its order; otherwise the
            // new row is appended.
            if (index >= 0) {
                currentList[index] = resultModel
            } else {
                currentList.add(resultModel)
            }

            _studentAttendances.value = currentList
            _isLoading.value = false

            println("✅ AttendanceRepository: Successfully upserted student attendance: ${resultModel.attendanceId}")
            Result.success(resultModel)
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to upsert student attendance after retries: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }
}
