/*
 * Wraps the Supabase "students" table, a few related tables and two database functions behind
 * StudentRepository, and returns every outcome as a Result instead of throwing. Most query methods
 * share three state flows: a loading flag set on entry and cleared in finally, an error message
 * cleared on entry and set on failure, and a local student list. getStudentsByTeam replaces that
 * list, and the create, update, delete and classroom-assignment methods patch it in place. The
 * observe methods derive filtered flows from that list, so they only reflect rows one of those
 * methods has loaded or written. Student detail is cached in CacheManager for five minutes, and
 * each writing method calls CacheKeys.invalidateStudent for the student it changed.
 */
@file:OptIn(kotlin.uuid.ExperimentalUuidApi::class)

package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.AttendanceStats
import com.valtevex.valtevex.shared.model.CategoryStats
import com.valtevex.valtevex.shared.model.ClassroomInfo
import com.valtevex.valtevex.shared.model.CreateStudentRequest
import com.valtevex.valtevex.shared.model.EntryStats
import com.valtevex.valtevex.shared.model.MemorizationStats
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.StudentActiveAssignment
import com.valtevex.valtevex.shared.model.StudentActivityTimelineResponse
import com.valtevex.valtevex.shared.model.StudentDetailData
import com.valtevex.valtevex.shared.model.StudentStatus
import com.valtevex.valtevex.shared.model.StudentTeamInfo
import com.valtevex.valtevex.shared.model.TeacherInfo
import com.valtevex.valtevex.shared.model.UpdateStudentRequest

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns

import java.util.concurrent.CancellationException

import kotlin.time.Duration.Companion.minutes
import kotlin.time.Instant
import kotlin.uuid.Uuid

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Implementation of StudentRepository using Supabase
 * Provides reactive state management and comprehensive student operations
 */
class StudentRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : StudentRepository {

    /**
     * In-memory list backing students and the observe methods. Only getStudentsByTeam replaces it
     * wholesale, and writes edit it. The other getters return their rows without storing them
     * here.
     */
    private val _students = MutableStateFlow<List<Student>>(emptyList())
    val students: StateFlow<List<Student>> = _students.asStateFlow()

    /**
     * One flag shared by every method that touches it: each sets it true on entry and false in its
     * finally block. That includes the early cache-hit return in getStudentDetail. The stats,
     * timeline and assignment methods leave it alone.
     */
    private val _isLoading = MutableStateFlow(false)
    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Holds the last failure message, or a fixed per-method text when the exception has none. Most
     * loaders reset it to null on entry, but getStudentDetail and the last four methods do not.
     */
    private val _error = MutableStateFlow<String?>(null)
    override val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * Resets only the error flow; the student list and the loading flag are untouched.
     */
    fun clearError() {
        _error.value = null
    }

    /**
     * Get students by team/group ID
     */
    override suspend fun getStudentsByTeam(groupId: String): Result<List<Student>> {
        // Filters on group_id and stores the decoded rows as the new local list. Every observe
        // flow then re-evaluates against this group's students, and students cached from earlier
        // calls are dropped.
        return try {
            _isLoading.value = true
            _error.value = null

            val response = supabaseClient
                .from("students")
                .select {
                    filter {
                        eq("group_id", groupId)
                    }
                }
            val students = response.decodeList<Student>()

            // Assigning a new list makes the StateFlow emit only if it differs by equality from
            // the current value.
            _students.value = students
            Result.success(students)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine actually stops, instead of the cancel
            // turning into a failed Result and an error message.
            throw e
        } catch (e: Exception) {
            _error.value = e.message ?: "Failed to get students by group"
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Get students by classroom ID, including classroom data
     */
    override suspend fun getStudentsByClassroom(classroomId: String): Result<List<Student>> {
        // The raw column list "*, classroom:classrooms(*)" embeds the related classroom row under
        // the key "classroom", so decoding into Student can fill that relation. The rows are
        // returned but not stored in the local list.
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 StudentRepository: Getting students for classroom: $classroomId")

            val response = supabaseClient
                .from("students")
                .select(columns = Columns.raw("*, classroom:classrooms(*)")) {
                    filter {
                        eq("classroom_id", classroomId)
                    }
                }
            val students = response.decodeList<Student>()

            println("✅ StudentRepository: Found ${students.size} students with classroom data")

            Result.success(students)
        } catch (e: Exception) {
            println("❌ StudentRepository: Failed to get students: ${e.message}")
            _error.value = e.message ?: "Failed to get students by classroom"
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Runs the same embedded query as getStudentsByClassroom with an optional status filter. A
     * null status adds no filter and returns every status; "ALL" appears only in the log line.
     */
    override suspend fun getStudentsByClassroomAndStatus(classroomId: String, status: StudentStatus?): Result<List<Student>> {
        return try {
            _isLoading.value = true
            _error.value = null

            val statusFilter = status?.name ?: "ALL"
            println("🌐 StudentRepository: Getting students for classroom: $classroomId with status: $statusFilter")

            val response = supabaseClient
                .from("students")
                .select(columns = Columns.raw("*, classroom:classrooms(*)")) {
                    filter {
                        eq("classroom_id", classroomId)
                        status?.let {
                            // The enum name is compared exactly as declared, whereas
                            // getStudentsByStatus lowercases it before comparing.
                            eq("status", it.name)
                        }
                    }
                }

            val students = response.decodeList<Student>()

            println("✅ StudentRepository: Found ${students.size} students with classroom data")

            _isLoading.value = false
            Result.success(students)
        } catch (e: Exception) {
            println("❌ StudentRepository: Failed to get students: ${e.message}")
            _error.value = e.message ?: "Failed to get students by classroom and status"
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Get students by status
     */
    override suspend fun getStudentsByStatus(status: StudentStatus): Result<List<Student>> {
        // Queries across all groups and classrooms by status alone. The rows are returned but not
        // stored locally.
        return try {
            _isLoading.value = true
            _error.value = null

            val response = supabaseClient
                .from("students")
                .select {
                    filter {
                        eq("status", status.name.lowercase()) // Enum values are lowercase in Supabase
                    }
                }
            val students = response.decodeList<Student>()

            Result.success(students)
        } catch (e: Exception) {
            _error.value = e.message ?: "Failed to get students by status"
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Search students by name, optionally within a group
     */
    override suspend fun searchStudents(query: String, groupId: String?): Result<List<Student>> {
        // Wraps the query in % wildcards for a case-insensitive substring match, so "ann" matches
        // "Anna" and "Joanne". An empty query becomes "%%" and matches every non-null name, and
        // any % or _ inside the query also acts as a wildcard. A null groupId leaves out the group
        // filter and searches all students.
        return try {
            _isLoading.value = true
            _error.value = null

            val response = supabaseClient
                .from("students")
                .select {
                    filter {
                        ilike("name", "%$query%")
                        groupId?.let { eq("group_id", it) }
                    }
                }
            val students = response.decodeList<Student>()

            Result.success(students)
        } catch (e: Exception) {
            _error.value = e.message ?: "Failed to search students"
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Generates a random UUID on the client and copies the caller's other fields into a new
     * request carrying that id. select() makes the insert return the stored row, which is decoded
     * and prepended to the local list.
     */
    override suspend fun createStudent(request: CreateStudentRequest): Result<Student> {
        return try {
            _isLoading.value = true
            _error.value = null

            // Generate UUID for new student
            val newStudentId = Uuid.random().toString()
            val requestWithId = CreateStudentRequest(
                newStudentId,
                request.name,
                request.birthDate,
                request.startProgram,
                request.address,
                request.gender,
                request.groupId,
                request.classroomId,
                request.status
            )

            val response = supabaseClient
                .from("students")
                .insert(listOf(requestWithId)) {
                    select()
                }
            // first() throws if the insert returns no row; the catch turns that into a failed
            // Result and the local list stays unchanged.
            val createdStudent = response.decodeList<Student>().first()

            // Update local state
            val currentStudents = _students.value.toMutableList()
            currentStudents.add(0, createdStudent) // Add to beginning
            // Assigns a fresh list rather than mutating the current one, since a StateFlow emits
            // only when the new value differs from the old one.
            _students.value = currentStudents

            Result.success(createdStudent)
        } catch (e: Exception) {
            _error.value = e.message ?: "Failed to create student"
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Sends a sparse update, then reads the row back in a second query, because this update call
     * has no select() of its own. It then replaces the local copy if the student is cached and
     * calls CacheKeys.invalidateStudent.
     */
    override suspend fun updateStudent(studentId: String, request: UpdateStudentRequest): Result<Student> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 StudentRepository: Updating student: $studentId")
            println("📝 StudentRepository: Update request: $request")

            // Create JSON object with only non-null fields for proper JSON serialization
            val updateData = kotlinx.serialization.json.buildJsonObject {
                // A null field is left out of the body entirely, so null means "keep the current
                // value" and this method cannot set a column to null. removeFromClassroom builds
                // its own body for that case. Dates are sent as their toString() text.
                request.name?.let { put("name", it) }
                request.birthDate?.let { put("birth_date", it.toString()) }
                request.startProgram?.let { put("start_program", it.toString()) }
                request.address?.let { put("address", it) }
                request.gender?.let { put("gender", it) }
                request.groupId?.let { put("group_id", it) }
                request.classroomId?.let { put("classroom_id", it) }
                request.status?.let { put("status", it) }
                request.ksid?.let { put("ksid", it) }
            }

            println("📝 StudentRepository: Update data: $updateData")

            supabaseClient
                .from("students")
                .update(updateData) {
                    filter {
                        eq("student_id", studentId)
                    }
                }

            println("✅ StudentRepository: Update executed, fetching updated data...")

            // Fetch the updated student
            val response = supabaseClient
                .from("students")
                .select {
                    filter {
                        eq("student_id", studentId)
                    }
                }

            // If no row has this id, the read-back returns an empty list and first() throws; the
            // catch turns that into a failed Result.
            val updatedStudent = response.decodeList<Student>().first()

            // Update local state
            val currentStudents = _students.value.toMutableList()
            // Only an already cached student is replaced. If the list lacks this id it is left as
            // is, and the row is not added.
            val index = currentStudents.indexOfFirst { it.studentId == studentId }
            if (index != -1) {
                currentStudents[index] = updatedStudent
                _students.value = currentStudents
            }

            // Invalidate cache for this student
            CacheKeys.invalidateStudent(studentId)
            println("🗑️ StudentRepository: Invalidated cache for student: $studentId")

            Result.success(updatedStudent)
        } catch (e: Exception) {
            _error.value = e.message ?: "Failed to update student"
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Deletes by student_id, then removes every local entry with that id. The local removal and
     * the cache invalidation run whenever the delete call returns without throwing, even if no row
     * matched.
     */
    override suspend fun deleteStudent(studentId: String): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null

            supabaseClient
                .from("students")
                .delete {
                    filter {
                        eq("student_id", studentId)
                    }
                }

            // Update local state
            val currentStudents = _students.value.toMutableList()
            currentStudents.removeAll { it.studentId == studentId }
            _students.value = currentStudents

            // Invalidate cache for deleted student
            CacheKeys.invalidateStudent(studentId)
            println("🗑️ StudentRepository: Invalidated cache for deleted student: $studentId")

            Result.success(Unit)
        } catch (e: Exception) {
            _error.value = e.message ?: "Failed to delete student"
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Serializes an UpdateStudentRequest carrying only classroomId and asks for the changed row
     * with select(), so one round trip both writes and returns the student. An unknown id yields
     * an empty result, and first() turns that into a failure.
     */
    override suspend fun assignToClassroom(studentId: String, classroomId: String): Result<Student> {
        return try {
            _isLoading.value = true
            _error.value = null

            val request = UpdateStudentRequest(classroomId = classroomId)
            val response = supabaseClient
                .from("students")
                .update(request) {
                    filter {
                        eq("student_id", studentId)
                    }
                    select()
                }
            val updatedStudent = response.decodeList<Student>().first()

            // Update local state
            val currentStudents = _students.value.toMutableList()
            val index = currentStudents.indexOfFirst { it.studentId == studentId }
            if (index != -1) {
                currentStudents[index] = updatedStudent
                _students.value = currentStudents
            }

            CacheKeys.invalidateStudent(studentId)

            Result.success(updatedStudent)
        } catch (e: Exception) {
            _error.value = e.message ?: "Failed to assign student to classroom"
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Clears the classroom link and gets the updated row back in the same request. It then patches
     * the local list and invalidates the student's cache in the same way as assignToClassroom.
     */
    override suspend fun removeFromClassroom(studentId: String): Result<Student> {
        return try {
            _isLoading.value = true
            _error.value = null

            // Only classroom_id is sent, as an explicit JSON null, so the other columns are left
            // as they are.
            val request = kotlinx.serialization.json.buildJsonObject { put("classroom_id", JsonNull) }
            val response = supabaseClient
                .from("students")
                .update(request) {
                    filter {
                        eq("student_id", studentId)
                    }
                    select()
                }
            val updatedStudent = response.decodeList<Student>().first()

            // Update local state
            val currentStudents = _students.value.toMutableList()
            val index = currentStudents.indexOfFirst { it.studentId == studentId }
            if (index != -1) {
                currentStudents[index] = updatedStudent
                _students.value = currentStudents
            }

            CacheKeys.invalidateStudent(studentId)

            Result.success(updatedStudent)
        } catch (e: Exception) {
            _error.value = e.message ?: "Failed to remove student from classroom"
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Derives a live view from the local list: each time the list is replaced, the filter reruns
     * and emits that group's students. Students never loaded through getStudentsByTeam or a write
     * method do not appear.
     */
    override fun observeStudentsByTeam(groupId: String): Flow<List<Student>> {
        return _students.asStateFlow().map { students -> students.filter { it.groupId == groupId } }
    }

    /**
     * getStudentsByClassroom does not fill the local list, so this view only sees students loaded
     * by group or written through this repository.
     */
    override fun observeStudentsByClassroom(classroomId: String): Flow<List<Student>> {
        return _students.asStateFlow().map { students -> students.filter { it.classroomId == classroomId } }
    }

    /**
     * Emits null while the student is absent from the local list, and the current row once it is
     * present.
     */
    override fun observeStudent(studentId: String): Flow<Student?> {
        return _students.asStateFlow().map { students -> students.find { it.studentId == studentId } }
    }

    /**
     * Reads one row by id with limit(1). An unknown id gives an empty list, first() throws
     * NoSuchElementException, and the caller gets a failed Result with the error flow set.
     */
    override suspend fun getStudent(studentId: String): Result<Student> {
        return try {
            _isLoading.value = true
            _error.value = null

            val response = supabaseClient
                .from("students")
                .select {
                    filter {
                        eq("student_id", studentId)
                    }
                    limit(1)
                }
            val student = response.decodeList<Student>().first()

            Result.success(student)
        } catch (e: Exception) {
            _error.value = e.message ?: "Failed to get student"
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    // ============================================================================
    // STUDENT DETAIL METHODS IMPLEMENTATION
    // ============================================================================

    override suspend fun getStudentDetail(studentId: String): Result<StudentDetailData> {
        // Returns a cached StudentDetailData when one is present. Otherwise it loads the student
        // with classroom, educator and group embedded in one query, parses the JSON by hand,
        // counts the group's classrooms in a separate query and caches the result for five
        // minutes. The error flow is not reset at the start.
        return try {
            _isLoading.value = true

            // Check cache first
            val cacheKey = CacheKeys.studentDetail(studentId)
            // The cast throws ClassCastException if something other than StudentDetailData is
            // stored under this key; the catch turns that into a failure.
            val cached = CacheManager.get(cacheKey) as StudentDetailData?
            if (cached != null) {
                println("💾 StudentRepository: Using cached student detail for: $studentId")
                // Returning from inside try still runs finally, so the loading flag is cleared on
                // a cache hit too.
                return Result.success(cached)
            }

            println("🌐 StudentRepository: Fetching student detail with relations for: $studentId")

            // "classrooms:classroom_id(...)" nests the classroom referenced by the student's
            // classroom_id under the key "classrooms". Inside it,
            // "educator:educator_profiles!educator_id(...)" names the foreign key used to reach
            // the educator profile, and "groups:group_id(...)" nests the classroom's group. The
            // parsing below reads these exact alias keys.
            val response = supabaseClient
                .from("students")
                .select(
                    columns = Columns.raw("""
                        *,
                        classrooms:classroom_id(
                            classroom_id,
                            name,
                            description,
                            educator_id,
                            group_id,
                            total_students,
                            submission_target,
                            educator:educator_profiles!educator_id(
                                user_id,
                                full_name,
                                email
                            ),
                            groups:group_id(
                                group_id,
                                group_name,
                                description,
                                submission_point_target
                            )
                        )
                    """.trimIndent())
                ) {
                    filter {
                        eq("student_id", studentId)
                    }
                    limit(1)
                }

            // Decoded as raw JSON maps rather than a model class, so the nested objects can be
            // read field by field with local defaults.
            val studentsData = response.decodeList<Map<String, JsonElement>>()

            // With limit(1) the list holds zero or one row; an empty list is reported as "Student
            // not found" through the catch.
            if (studentsData.isEmpty()) {
                throw Exception("Student not found")
            }

            val studentData = studentsData.first()

            // Extract student basic info
            val detailStudentId = studentData["student_id"]?.jsonPrimitive?.content ?: ""
            val name = studentData["name"]?.jsonPrimitive?.content ?: "Unknown"
            val ksid = studentData["ksid"]?.jsonPrimitive?.content
            val gender = studentData["gender"]?.jsonPrimitive?.content
            val address = studentData["address"]?.jsonPrimitive?.content
            val totalMemorizations = studentData["total_memorizations"]?.jsonPrimitive?.content?.toLongOrNull()
            val latestMemorizationStatus = studentData["latest_memorization_status"]?.jsonPrimitive?.content
            val status = studentData["status"]?.jsonPrimitive?.content

            // Extract classroom info if available
            val classroomJson = studentData["classrooms"] as? JsonObject
            val classroom = classroomJson?.let { cls ->
                val educatorJson = cls["educator"] as? JsonObject
                ClassroomInfo(
                    classroomId = cls["classroom_id"]?.jsonPrimitive?.content ?: "",
                    name = cls["name"]?.jsonPrimitive?.content ?: "Unknown Classroom",
                    description = cls["description"]?.jsonPrimitive?.content,
                    totalStudents = cls["total_students"]?.jsonPrimitive?.content?.toLongOrNull(),
                    educatorName = educatorJson?.get("full_name")?.jsonPrimitive?.content,
                    educatorId = educatorJson?.get("user_id")?.jsonPrimitive?.content,
                    submissionTarget = cls["submission_target"]?.jsonPrimitive?.content?.toIntOrNull()
                )
            }

            // Extract teacher info if available
            val teacherJson = classroomJson?.get("educator") as? JsonObject
            val teacher = teacherJson?.let { tchr ->
                TeacherInfo(
                    userId = tchr["user_id"]?.jsonPrimitive?.content ?: "",
                    name = tchr["full_name"]?.jsonPrimitive?.content ?: "Unknown Teacher",
                    email = tchr["email"]?.jsonPrimitive?.content
                )
            }

            // Extract group info if available
            val classroomName = classroomJson?.get("name")?.jsonPrimitive?.content
            // The classroom's name is carried into the team info, so the group summary names the
            // student's own classroom.
            val groupJson = classroomJson?.get("groups") as? JsonObject
            val groupInfo = groupJson?.let { grp ->
                val groupId = grp["group_id"]?.jsonPrimitive?.content

                // Get actual classroom count for this group
                val actualClassroomCount = if (groupId != null) {
                    try {
                        val classroomsResponse = supabaseClient
                            .from("classrooms")
                            .select(columns = Columns.raw("classroom_id")) {
                                filter {
                                    eq("group_id", groupId)
                                }
                            }
                        val classrooms = classroomsResponse.decodeList<Map<String, JsonElement>>()
                        classrooms.size.toLong()
                    } catch (e: Exception) {
                        println("⚠️ Failed to get classrooms count for group: ${e.message}")
                        null
                    }
                } else null

                // Group id, name, description, classroom count, classroom name, point target
                StudentTeamInfo(
                    groupId,
                    grp["group_name"]?.jsonPrimitive?.content,
                    grp["description"]?.jsonPrimitive?.content,
                    actualClassroomCount,
                    classroomName,
                    grp["submission_point_target"]?.jsonPrimitive?.content?.toIntOrNull()
                )
            }

            // Arguments are positional in the data class's declared order and must stay aligned
            // with StudentDetailData.
            val studentDetail = StudentDetailData(
                detailStudentId,
                name,
                ksid,
                gender,
                address,
                totalMemorizations,
                latestMemorizationStatus,
                status,
                classroom,
                teacher,
                groupInfo
            )

            // Cache the result
            CacheManager.put(cacheKey, studentDetail, 5.minutes)

            println("✅ StudentRepository: Successfully fetched student detail with all relations")
            println("   - Classroom: ${classroom?.name}")
            println("   - Teacher: ${teacher?.name}")
            println("   - Team: ${groupInfo?.groupName}")

            Result.success(studentDetail)
        } catch (e: Exception) {
            println("❌ StudentRepository: Failed to fetch student detail: ${e.message}")
            _error.value = e.message ?: "Failed to fetch student detail"
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Makes no backend query. It returns a MemorizationStats with zero counts and points for both
     * categories, echoing the requested year and month or fixed fallbacks when either is null. The
     * loading and error flows are not touched.
     */
    override suspend fun getStudentMemorizationStats(
        studentId: String,
        year: Int?,
        month: Int?
    ): Result<MemorizationStats> {
        return try {
            println("🌐 StudentRepository: Fetching memorization stats for: $studentId")

            // Returns fixed default stats instead of querying the backend
            val currentYear = year ?: 2025
            val currentMonth = month ?: 9

            val emptyStats = MemorizationStats(
                year = currentYear,
                month = currentMonth,
                ziyadah = CategoryStats(totalCount = 0, totalPoints = 0),
                murojaah = CategoryStats(totalCount = 0, totalPoints = 0),
                totalPoints = 0
            )

            println("✅ StudentRepository: Returning default memorization stats for $studentId")
            println("✅ StudentRepository: Successfully fetched memorization stats")
            Result.success(emptyStats)
        } catch (e: Exception) {
            println("❌ StudentRepository: Failed to fetch memorization stats: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Follows the same pattern as getStudentMemorizationStats: no query, and the year and month
     * are echoed or filled with the same fallbacks. The remaining positional values are five
     * integer zeros and 0.0. The loading and error flows are not touched.
     */
    override suspend fun getStudentAttendanceStats(
        studentId: String,
        year: Int?,
        month: Int?
    ): Result<AttendanceStats> {
        return try {
            println("🌐 StudentRepository: Fetching attendance stats for: $studentId")

            // Returns fixed empty stats instead of querying the backend
            val currentYear = year ?: 2025
            val currentMonth = month ?: 9

            val emptyStats = AttendanceStats(
                currentYear,
                currentMonth,
                0,
                0,
                0,
                0,
                0,
                0.0
            )

            println("✅ StudentRepository: Returning default attendance stats for $studentId")
            println("✅ StudentRepository: Successfully fetched attendance stats")
            Result.success(emptyStats)
        } catch (e: Exception) {
            println("❌ StudentRepository: Failed to fetch attendance stats: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Calls the get_student_activity_timeline database function with p_-prefixed parameters and
     * decodes its single JSON result into items plus a hasMore flag. A null cursor leaves p_cursor
     * out of the body entirely. An Instant is sent as its toString() text. The loading and error
     * flows are not touched.
     */
    override suspend fun getStudentActivityTimeline(
        studentId: String,
        cursor: Instant?,
        limit: Int,
        filter: String
    ): Result<StudentActivityTimelineResponse> {
        return try {
            println("🌐 StudentRepository: Fetching activity timeline for: $studentId (cursor: $cursor, filter: $filter)")

            val params = kotlinx.serialization.json.buildJsonObject {
                put("p_student_id", studentId)
                cursor?.let { put("p_cursor", it.toString()) }
                put("p_limit", limit)
                put("p_filter", filter)
            }

            val response = supabaseClient
                .postgrest
                .rpc("get_student_activity_timeline", params)

            // decodeAs expects one object rather than a list, so the function's result must be a
            // single JSON value matching StudentActivityTimelineResponse.
            val timelineResponse = response.decodeAs<StudentActivityTimelineResponse>()

            println("✅ StudentRepository: Loaded ${timelineResponse.items.size} activities (hasMore: ${timelineResponse.hasMore})")

            Result.success(timelineResponse)
        } catch (e: CancellationException) {
            // Re-throw cancellation exception (normal behavior)
            throw e
        } catch (e: Exception) {
            println("❌ StudentRepository: Failed to fetch activity timeline: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Calls the get_student_active_assignments database function with only the student id and
     * decodes its result as a list. As with the timeline, cancellation is rethrown and other
     * failures come back as a failed Result without setting the error flow.
     */
    override suspend fun getStudentActiveAssignments(
        studentId: String
    ): Result<List<StudentActiveAssignment>> {
        return try {
            println("🌐 StudentRepository: Fetching active assignments for: $studentId")

            val params = kotlinx.serialization.json.buildJsonObject {
                put("p_student_id", studentId)
            }

            val response = supabaseClient
                .postgrest
                .rpc("get_student_active_assignments", params)

            val assignments = response.decodeList<StudentActiveAssignment>()

            println("✅ StudentRepository: Loaded ${assignments.size} active assignments")

            Result.success(assignments)
        } catch (e: CancellationException) {
            // Re-throw cancellation exception (normal behavior)
            throw e
        } catch (e: Exception) {
            println("❌ StudentRepository: Failed to fetch active assignments: ${e.message}")
            Result.failure(e)
        }
    }
}
