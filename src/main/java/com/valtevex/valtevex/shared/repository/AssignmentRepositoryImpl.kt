package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Assignment
import com.valtevex.valtevex.shared.model.AssignmentDto
import com.valtevex.valtevex.shared.model.AssignmentPriority
import com.valtevex.valtevex.shared.model.AssignmentProgress
import com.valtevex.valtevex.shared.model.AssignmentStatus
import com.valtevex.valtevex.shared.model.AssignmentSubmission
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.TargetType
import com.valtevex.valtevex.shared.model.toDomain
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Keeps no cache, so each call makes a fresh network request and the returned lists are never
 * merged with earlier results.
 */
class AssignmentRepositoryImpl(
    private val supabase: SupabaseClient
) : AssignmentRepository {

    /**
     * Holds the message from the most recent failed call, or null after a successful one.
     * Concurrent calls race on it, so the last call to finish wins. An empty deleteAssignments
     * call leaves it untouched.
     */
    private val _error = MutableStateFlow<String?>(null)
    /**
     * Exposed as a StateFlow, so a new collector gets the current message at once, not only later
     * changes.
     */
    override val error: Flow<String?> = _error.asStateFlow()

    /**
     * Sends no user id; the server function decides whose assignments come back. A status of
     * ACTIVE is sent as "active".
     */
    override suspend fun getMyAssignments(status: AssignmentStatus?): Result<List<Assignment>> {
        return try {
            val result = supabase.postgrest.rpc(
                function = "get_my_assignments",
                parameters = buildJsonObject {
                    // A null status still writes the key, with a JSON null value, because put with
                    // a null String stores JsonNull.
                    put("p_status", status?.name?.lowercase())
                }
            )
            
            // A reply that is not a JSON array, such as a single object, makes decoding throw, and
            // the catch below turns that into a failure Result.
            val jsonArray = result.decodeAs<JsonArray>()
            // Each element must be a JSON object, or jsonObject throws and the whole call fails.
            // One bad row fails the entire list.
            val assignments = jsonArray.map { parseAssignment(it.jsonObject) }
            
            // Cleared only after every row has parsed, so a partly parsed reply never clears an
            // older error.
            _error.value = null
            Result.success(assignments)
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not reported as an ordinary failure. This
            // catch must come before the Exception catch because CancellationException is itself
            // an Exception.
            throw e
        } catch (e: Exception) {
            val errorMsg = "Failed to get my assignments: ${e.message}"
            _error.value = errorMsg
            println("❌ AssignmentRepository: $errorMsg")
            Result.failure(e)
        }
    }

    override suspend fun getMyAssignmentsWithDetails(status: AssignmentStatus?): Result<List<Assignment>> {
        return try {
            val result = supabase.postgrest.rpc(
                function = "get_my_assignments_with_details",
                parameters = buildJsonObject {
                    put("p_status", status?.name?.lowercase())
                }
            )

            // Decode directly to AssignmentDto
            val dtos = result.decodeAs<List<AssignmentDto>>()
            
            // Logs the row count and, for each row, its title, student name and classroom name to
            // standard output.
            println("✅ AssignmentRepository: Received ${dtos.size} assignments from API")
            dtos.forEachIndexed { index, dto ->
                println("  [$index] ${dto.title} - Student: ${dto.student_name}, Classroom: ${dto.classroom_name}")
            }

            // Convert DTOs to domain models
            val assignments = dtos.toDomain()

            _error.value = null
            Result.success(assignments)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val errorMsg = "Failed to get my assignments with details: ${e.message}"
            _error.value = errorMsg
            println("❌ AssignmentRepository: $errorMsg")
            // Also prints the stack trace; only this method and createAssignment do so.
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Same flow as getMyAssignments, with the classroom id added to the parameters.
     */
    override suspend fun getAssignmentsByClassroom(
        classroomId: String,
        status: AssignmentStatus?
    ): Result<List<Assignment>> {
        return try {
            val result = supabase.postgrest.rpc(
                function = "get_assignments_by_classroom",
                parameters = buildJsonObject {
                    put("p_classroom_id", classroomId)
                    put("p_status", status?.name?.lowercase())
                }
            )
            
            val jsonArray = result.decodeAs<JsonArray>()
            val assignments = jsonArray.map { parseAssignment(it.jsonObject) }
            
            _error.value = null
            Result.success(assignments)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val errorMsg = "Failed to get classroom assignments: ${e.message}"
            _error.value = errorMsg
            println("❌ AssignmentRepository: $errorMsg")
            Result.failure(e)
        }
    }

    /**
     * Same flow as getMyAssignments, with the student id added to the parameters.
     */
    override suspend fun getAssignmentsByStudent(
        studentId: String,
        status: AssignmentStatus?
    ): Result<List<Assignment>> {
        return try {
            val result = supabase.postgrest.rpc(
                function = "get_assignments_by_student",
                parameters = buildJsonObject {
                    put("p_student_id", studentId)
                    put("p_status", status?.name?.lowercase())
                }
            )
            
            val jsonArray = result.decodeAs<JsonArray>()
            val assignments = jsonArray.map { parseAssignment(it.jsonObject) }
            
            _error.value = null
            Result.success(assignments)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val errorMsg = "Failed to get assignments: ${e.message}"
            _error.value = errorMsg
            println("❌ AssignmentRepository: $errorMsg")
            Result.failure(e)
        }
    }

    /**
     * Sends no assignment id, status, completion or creator fields, so those values in the
     * returned object come from the server. Nullable fields such as classroomId are sent as JSON
     * null rather than left out.
     */
    override suspend fun createAssignment(assignment: Assignment): Result<Assignment> {
        return try {
            val result = supabase.postgrest.rpc(
                function = "create_assignment",
                parameters = buildJsonObject {
                    // Enum names are lowercased, for example MUROJAAH becomes "murojaah" and HIGH
                    // becomes "high", which matches what the parse helpers accept on the way back.
                    put("p_type", assignment.type.name.lowercase())
                    put("p_target_type", assignment.targetType.name.lowercase())
                    put("p_target_amount", assignment.targetAmount)
                    put("p_due_date", assignment.dueDate)
                    put("p_priority", assignment.priority.name.lowercase())
                    put("p_student_id", assignment.studentId)
                    put("p_classroom_id", assignment.classroomId)
                    put("p_quality_target", assignment.qualityTarget)
                    put("p_additional_notes", assignment.additionalNotes)
                    put("p_surah_start", assignment.surahStart)
                    put("p_surah_end", assignment.surahEnd)
                    put("p_ayat_start", assignment.ayatStart)
                    put("p_ayat_end", assignment.ayatEnd)
                    put("p_page_start", assignment.pageStart)
                    put("p_page_end", assignment.pageEnd)
                    put("p_juz_number", assignment.juzNumber)
                    // p_juz_list is the one optional key. A null list leaves the key out entirely,
                    // an empty list sends [], and listOf(2, 5) sends [2,5].
                    assignment.juzList?.let { juzList ->
                        put("p_juz_list", buildJsonArray {
                            juzList.forEach { add(JsonPrimitive(it)) }
                        })
                    }
                }
            )
            
            // The created row is expected back as a single JSON object. An array or a boolean
            // reply fails decoding and becomes a failure Result.
            val jsonObject = result.decodeAs<JsonObject>()
            val createdAssignment = parseAssignment(jsonObject)
            
            _error.value = null
            Result.success(createdAssignment)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val errorMsg = "Failed to create assignment: ${e.message}"
            _error.value = errorMsg
            println("❌ AssignmentRepository: $errorMsg")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Sends no student id, classroom id or juz list, so this request does not carry changes to
     * those fields. assignmentId must name an existing row for the server to update.
     */
    override suspend fun updateAssignment(assignment: Assignment): Result<Assignment> {
        return try {
            val result = supabase.postgrest.rpc(
                function = "update_assignment",
                parameters = buildJsonObject {
                    put("p_assignment_id", assignment.assignmentId)
                    put("p_type", assignment.type.name.lowercase())
                    put("p_target_type", assignment.targetType.name.lowercase())
                    put("p_target_amount", assignment.targetAmount)
                    put("p_due_date", assignment.dueDate)
                    put("p_priority", assignment.priority.name.lowercase())
                    put("p_quality_target", assignment.qualityTarget)
                    put("p_additional_notes", assignment.additionalNotes)
                    put("p_surah_start", assignment.surahStart)
                    put("p_surah_end", assignment.surahEnd)
                    put("p_ayat_start", assignment.ayatStart)
                    put("p_ayat_end", assignment.ayatEnd)
                    put("p_page_start", assignment.pageStart)
                    put("p_page_end", assignment.pageEnd)
                    put("p_juz_number", assignment.juzNumber)
                }
            )
            
            val jsonObject = result.decodeAs<JsonObject>()
            val updatedAssignment = parseAssignment(jsonObject)
            
            _error.value = null
            Result.success(updatedAssignment)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val errorMsg = "Failed to update assignment: ${e.message}"
            _error.value = errorMsg
            println("❌ AssignmentRepository: $errorMsg")
            Result.failure(e)
        }
    }

    /**
     * A null completionPercentage is sent as an explicit JSON null. The server's returned object
     * is parsed as the new state.
     */
    override suspend fun updateAssignmentStatus(
        assignmentId: String,
        status: AssignmentStatus,
        completionPercentage: Int?
    ): Result<Assignment> {
        return try {
            val result = supabase.postgrest.rpc(
                function = "update_assignment_status",
                parameters = buildJsonObject {
                    put("p_assignment_id", assignmentId)
                    put("p_status", status.name.lowercase())
                    put("p_completion_percentage", completionPercentage)
                }
            )
            
            val jsonObject = result.decodeAs<JsonObject>()
            val updatedAssignment = parseAssignment(jsonObject)
            
            _error.value = null
            Result.success(updatedAssignment)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val errorMsg = "Failed to update assignment: ${e.message}"
            _error.value = errorMsg
            println("❌ AssignmentRepository: $errorMsg")
            Result.failure(e)
        }
    }

    /**
     * A server reply of false still produces Result.success(false), so callers must check the
     * value as well as the success of the Result.
     */
    override suspend fun deleteAssignment(assignmentId: String): Result<Boolean> {
        return try {
            val result = supabase.postgrest.rpc(
                function = "delete_assignment",
                parameters = buildJsonObject {
                    put("p_assignment_id", assignmentId)
                }
            )
            
            val success = result.decodeAs<Boolean>()
            _error.value = null
            Result.success(success)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val errorMsg = "Failed to delete assignment: ${e.message}"
            _error.value = errorMsg
            println("❌ AssignmentRepository: $errorMsg")
            Result.failure(e)
        }
    }

    /**
     * The progress figures are computed by the server function; this method only parses them.
     */
    override suspend fun calculateAssignmentProgress(
        assignmentId: String
    ): Result<AssignmentProgress> {
        return try {
            val result = supabase.postgrest.rpc(
                function = "calculate_assignment_progress",
                parameters = buildJsonObject {
                    put("p_assignment_id", assignmentId)
                }
            )
            
            val jsonObject = result.decodeAs<JsonObject>()
            val progress = parseProgress(jsonObject)
            
            _error.value = null
            Result.success(progress)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val errorMsg = "Failed to calculate progress: ${e.message}"
            _error.value = errorMsg
            println("❌ AssignmentRepository: $errorMsg")
            Result.failure(e)
        }
    }

    /**
     * Each element of the returned array becomes one AssignmentSubmission via parseSubmission.
     */
    override suspend fun getAssignmentSubmissions(
        assignmentId: String
    ): Result<List<AssignmentSubmission>> {
        return try {
            val result = supabase.postgrest.rpc(
                function = "get_assignment_submissions",
                parameters = buildJsonObject {
                    put("p_assignment_id", assignmentId)
                }
            )
            
            val jsonArray = result.decodeAs<JsonArray>()
            val submissions = jsonArray.map { parseSubmission(it.jsonObject) }
            
            _error.value = null
            Result.success(submissions)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val errorMsg = "Failed to get submissions: ${e.message}"
            _error.value = errorMsg
            println("❌ AssignmentRepository: $errorMsg")
            Result.failure(e)
        }
    }

    /**
     * Deletes through the table API with one request. The returned count is the size of the input
     * list, because no rows are read back.
     */
    override suspend fun deleteAssignments(assignmentIds: List<String>): Result<Int> {
        return try {
            // An empty list returns 0 before any request is made, and _error keeps whatever value
            // it had.
            if (assignmentIds.isEmpty()) return Result.success(0)
            
            println("🗑️ AssignmentRepository: Deleting ${assignmentIds.size} assignments...")
            
            supabase.postgrest["assignments"]
                .delete {
                    filter {
                        // Matches every row whose assignment_id is in the given list. Ids that
                        // match no row are passed along without complaint.
                        isIn("assignment_id", assignmentIds)
                    }
                }
            
            println("✅ AssignmentRepository: Successfully deleted ${assignmentIds.size} assignments")
            _error.value = null
            Result.success(assignmentIds.size)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val errorMsg = "Failed to delete assignments: ${e.message}"
            _error.value = errorMsg
            println("❌ AssignmentRepository: $errorMsg")
            Result.failure(e)
        }
    }

    // Helper functions to parse JSON responses
    private fun parseAssignment(json: JsonObject): Assignment {
        // Fallbacks like ?: "" and ?: 0 apply only when a key is missing. For an explicit JSON
        // null, content returns the text "null", and int throws, which fails the caller's whole
        // request. Nullable fields use contentOrNull and intOrNull, so a JSON null becomes null.
        return Assignment(
            assignmentId = json["assignment_id"]?.jsonPrimitive?.content ?: "",
            title = json["title"]?.jsonPrimitive?.contentOrNull,
            type = parseAssignmentType(json["type"]?.jsonPrimitive?.content),
            targetType = parseTargetType(json["target_type"]?.jsonPrimitive?.content),
            targetAmount = json["target_amount"]?.jsonPrimitive?.int ?: 0,
            surahStart = json["surah_start"]?.jsonPrimitive?.contentOrNull,
            surahEnd = json["surah_end"]?.jsonPrimitive?.contentOrNull,
            ayatStart = json["ayat_start"]?.jsonPrimitive?.intOrNull,
            ayatEnd = json["ayat_end"]?.jsonPrimitive?.intOrNull,
            pageStart = json["page_start"]?.jsonPrimitive?.intOrNull,
            pageEnd = json["page_end"]?.jsonPrimitive?.intOrNull,
            juzNumber = json["juz_number"]?.jsonPrimitive?.intOrNull,
            juzList = (json["juz_list"] as? JsonArray)?.mapNotNull { 
                // A juz_list that is absent, null or not an array gives null. Elements that are
                // not integers are dropped, so [3, null, 5] becomes [3, 5].
                it.jsonPrimitive.intOrNull 
            },
            dueDate = json["due_date"]?.jsonPrimitive?.content ?: "",
            priority = parsePriority(json["priority"]?.jsonPrimitive?.content),
            studentId = json["student_id"]?.jsonPrimitive?.content ?: "",
            studentName = json["student_name"]?.jsonPrimitive?.contentOrNull,
            classroomId = json["classroom_id"]?.jsonPrimitive?.contentOrNull,
            classroomName = json["classroom_name"]?.jsonPrimitive?.contentOrNull,
            qualityTarget = json["quality_target"]?.jsonPrimitive?.contentOrNull,
            additionalNotes = json["additional_notes"]?.jsonPrimitive?.contentOrNull,
            createdBy = json["created_by"]?.jsonPrimitive?.content ?: "",
            createdAt = json["created_at"]?.jsonPrimitive?.content ?: "",
            updatedAt = json["updated_at"]?.jsonPrimitive?.contentOrNull,
            status = parseStatus(json["status"]?.jsonPrimitive?.content),
            completedAt = json["completed_at"]?.jsonPrimitive?.contentOrNull,
            completionPercentage = json["completion_percentage"]?.jsonPrimitive?.int ?: 0,
            descriptiveTarget = json["descriptive_target"]?.jsonPrimitive?.contentOrNull
        )
    }

    /**
     * Reading is_completed with boolean throws if the value is not true or false text, and that
     * throw fails calculateAssignmentProgress. averageQuality stays as raw text.
     */
    private fun parseProgress(json: JsonObject): AssignmentProgress {
        // A missing student_id reads as "".
        return AssignmentProgress(
            assignmentId = json["assignment_id"]?.jsonPrimitive?.content ?: "",
            studentId = json["student_id"]?.jsonPrimitive?.content ?: "",
            completedAmount = json["completed_amount"]?.jsonPrimitive?.int ?: 0,
            targetAmount = json["target_amount"]?.jsonPrimitive?.int ?: 0,
            completionPercentage = json["completion_percentage"]?.jsonPrimitive?.int ?: 0,
            submissionsCount = json["submissions_count"]?.jsonPrimitive?.int ?: 0,
            averageQuality = json["average_quality"]?.jsonPrimitive?.contentOrNull,
            isCompleted = json["is_completed"]?.jsonPrimitive?.boolean ?: false
        )
    }

    /**
     * The submission type is kept as the raw server string rather than mapped to SubmissionType.
     * The scores are also kept as text.
     */
    private fun parseSubmission(json: JsonObject): AssignmentSubmission {
        return AssignmentSubmission(
            memorizationId = json["memorization_id"]?.jsonPrimitive?.content ?: "",
            studentId = json["student_id"]?.jsonPrimitive?.content ?: "",
            studentName = json["student_name"]?.jsonPrimitive?.contentOrNull,
            type = json["type"]?.jsonPrimitive?.content ?: "",
            pages = json["pages"]?.jsonPrimitive?.intOrNull,
            juz = json["juz"]?.jsonPrimitive?.intOrNull,
            surahName = json["surah_name"]?.jsonPrimitive?.contentOrNull,
            memorizingScore = json["memorizing_score"]?.jsonPrimitive?.contentOrNull,
            recitingScore = json["reciting_score"]?.jsonPrimitive?.contentOrNull,
            createdAt = json["created_at"]?.jsonPrimitive?.content ?: ""
        )
    }

    /**
     * Returns a SubmissionType and ignores case, so "Murojaah" gives MUROJAAH. A null, missing or
     * unknown value falls back to ZIYADAH.
     */
    private fun parseAssignmentType(value: String?): SubmissionType {
        return when (value?.lowercase()) {
            "ziyadah" -> SubmissionType.ZIYADAH
            "murojaah" -> SubmissionType.MUROJAAH
            else -> SubmissionType.ZIYADAH
        }
    }

    /**
     * Ignores case; any value other than pages, juz or ayat, including null, becomes PAGES.
     */
    private fun parseTargetType(value: String?): TargetType {
        return when (value?.lowercase()) {
            "pages" -> TargetType.PAGES
            "juz" -> TargetType.JUZ
            "ayat" -> TargetType.AYAT
            else -> TargetType.PAGES
        }
    }

    /**
     * Ignores case; any unknown or null value becomes MEDIUM.
     */
    private fun parsePriority(value: String?): AssignmentPriority {
        return when (value?.lowercase()) {
            "low" -> AssignmentPriority.LOW
            "medium" -> AssignmentPriority.MEDIUM
            "high" -> AssignmentPriority.HIGH
            else -> AssignmentPriority.MEDIUM
        }
    }

    /**
     * Ignores case; any unknown or null status becomes ACTIVE, so an unexpected server value
     * appears as an active assignment.
     */
    private fun parseStatus(value: String?): AssignmentStatus {
        return when (value?.lowercase()) {
            "active" -> AssignmentStatus.ACTIVE
            "completed" -> AssignmentStatus.COMPLETED
            "overdue" -> AssignmentStatus.OVERDUE
            "cancelled" -> AssignmentStatus.CANCELLED
            else -> AssignmentStatus.ACTIVE
        }
    }
}
