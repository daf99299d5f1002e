/*
 * Reads and writes the completed juz of each student in the "completed_ziyadah" table through the
 * Supabase Postgrest client, and returns a Result from each operation instead of throwing. Each
 * operation sets the shared isLoading flow to true and clears the error flow on entry. It sets
 * isLoading back to false on exit, and on failure it stores the exception message in the error
 * flow. updateStudentCompletedJuz builds on the other methods: it reads the student's current
 * rows, compares them with the requested list, creates and deletes rows one at a time, then reads
 * the rows again. getCompletedZiyadahSummaryByClassroom reads the classroom's students and then
 * counts each student's rows with a separate query.
 */
@file:OptIn(kotlin.uuid.ExperimentalUuidApi::class)

package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.CompletedZiyadah
import com.valtevex.valtevex.shared.model.CompletedZiyadahDto
import com.valtevex.valtevex.shared.model.InsertCompletedZiyadahDto
import com.valtevex.valtevex.shared.model.asDomainModel
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order
import kotlin.time.Clock
import kotlin.uuid.Uuid
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The two state flows belong to the instance, so every caller of the same repository sees the
 * loading and error state of whichever operation ran last.
 */
class CompletedZiyadahRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : CompletedZiyadahRepository {

    /**
     * Only this class writes the flag; every catch block resets it, so a failed call does not
     * leave it stuck at true.
     */
    private val _isLoading = MutableStateFlow(false)
    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Holds the message of the most recent failure until the next operation starts and sets it
     * back to null; when the exception has no message, a fixed fallback text is stored.
     */
    private val _error = MutableStateFlow<String?>(null)
    override val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * Returns an empty list, not a failure, when the student has no rows.
     */
    override suspend fun getCompletedZiyadahByStudent(studentId: String): Result<List<CompletedZiyadah>> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🔍 Getting completed ziyadah for student: $studentId")

            val response = supabaseClient.from("completed_ziyadah")
                .select {
                    filter {
                        eq("student_id", studentId)
                    }
                    // Sorting on the server means callers get, for example, [1, 3, 30] whatever
                    // order the rows were inserted in.
                    order("juz", Order.ASCENDING)
                }

            val completedZiyadah = response.decodeList<CompletedZiyadahDto>()
            println("🔍 Query response: $completedZiyadah")
            println("🔍 Found ${completedZiyadah.size} completed ziyadah records")

            val result = completedZiyadah.map { it.asDomainModel() }
            _isLoading.value = false
            Result.success(result)
        } catch (e: Exception) {
            _isLoading.value = false
            _error.value = e.message ?: "Failed to get completed ziyadah"
            println("❌ Failed to get completed ziyadah: ${e.message}")
            println("❌ Exception: $e")
            Result.failure(e)
        }
    }

    /**
     * The lookup runs before the insert, so calling this twice with juz 5 inserts one row; the
     * second call returns that existing row.
     */
    override suspend fun createCompletedZiyadah(studentId: String, juz: Int): Result<CompletedZiyadah> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("➕ Creating completed ziyadah for student: $studentId, juz: $juz")

            // Check if it already exists to avoid duplicates
            val existing = supabaseClient.from("completed_ziyadah")
                .select {
                    filter {
                        eq("student_id", studentId)
                        eq("juz", juz)
                    }
                }
                .decodeList<CompletedZiyadahDto>()

            // This path returns early and never reaches the reset at the end, so it has to clear
            // the loading flag itself.
            if (existing.isNotEmpty()) {
                println("ℹ️ Completed ziyadah already exists, returning existing record")
                _isLoading.value = false
                return Result.success(existing.first().asDomainModel())
            }

            // The id is generated on the client as a random UUID string rather than left to the
            // database.
            val id = Uuid.random().toString()
            val now = Clock.System.now()
            println("➕ Inserting to database with ID: $id")

            // Creation and update timestamps both start at the current time
            val insertDto = InsertCompletedZiyadahDto(id, studentId, juz, now, now)
            println("➕ Insert DTO: $insertDto")

            val response = supabaseClient.from("completed_ziyadah")
                .insert(listOf(insertDto)) {
                    // select() makes Postgrest return the inserted row; first() on an empty
                    // response throws, and the catch below turns that into a failure.
                    select()
                }

            val responseList = response.decodeList<CompletedZiyadahDto>()
            val insertedRecord = responseList.first()
            println("➕ Insert response: $insertedRecord")
            val createdZiyadah = insertedRecord.asDomainModel()

            _isLoading.value = false
            println("✅ Successfully created completed ziyadah")
            Result.success(createdZiyadah)
        } catch (e: Exception) {
            _isLoading.value = false
            _error.value = e.message ?: "Failed to create completed ziyadah"
            println("❌ Failed to create completed ziyadah: ${e.message}")
            println("❌ Exception: $e")
            Result.failure(e)
        }
    }

    /**
     * Removes every row that matches the student and juz. It also succeeds when nothing matched,
     * because the response is not checked.
     */
    override suspend fun deleteCompletedZiyadah(studentId: String, juz: Int): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("➖ Deleting completed ziyadah for student: $studentId, juz: $juz")

            supabaseClient.from("completed_ziyadah")
                .delete {
                    filter {
                        eq("student_id", studentId)
                        eq("juz", juz)
                    }
                }

            println("✅ Successfully deleted completed ziyadah")
            _isLoading.value = false
            Result.success(Unit)
        } catch (e: Exception) {
            _isLoading.value = false
            _error.value = e.message ?: "Failed to delete completed ziyadah"
            println("❌ Failed to delete completed ziyadah: ${e.message}")
            println("❌ Exception: $e")
            Result.failure(e)
        }
    }

    /**
     * Makes the stored set for a student match completedJuzList. Each nested call sets and clears
     * isLoading itself, so the flag switches between true and false with each step.
     */
    override suspend fun updateStudentCompletedJuz(
        studentId: String,
        completedJuzList: List<Int>
    ): Result<List<CompletedZiyadah>> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🔄 CompletedZiyadahRepository: Starting update for student: $studentId")
            println("🔄 CompletedZiyadahRepository: New completed juz list: $completedJuzList")

            // Get current completed juz
            val currentCompleted = getCompletedZiyadahByStudent(studentId).getOrThrow()
            val currentJuzList = currentCompleted.map { it.juz }

            println("🔄 CompletedZiyadahRepository: Current juz list: $currentJuzList")

            // Find juz to add and remove
            val toAdd = completedJuzList.filter { it !in currentJuzList }
            // For example, current [1, 2, 3] and requested [2, 3, 4] give toAdd [4] and toRemove
            // [1]. A juz repeated in the request, such as [4, 4], is passed to
            // createCompletedZiyadah twice, and the second call returns the existing row.
            val toRemove = currentJuzList.filter { it !in completedJuzList }

            println("🔄 CompletedZiyadahRepository: Juz to add: $toAdd")
            println("🔄 CompletedZiyadahRepository: Juz to remove: $toRemove")

            // Add new completed juz one by one
            toAdd.forEach { juz ->
                println("➕ CompletedZiyadahRepository: Adding juz $juz")
                // getOrThrow rethrows a failed step, which ends the loop inside the outer catch;
                // rows added or removed before the failure stay changed.
                createCompletedZiyadah(studentId, juz).getOrThrow()
            }

            // Remove juz no longer in the list one by one
            toRemove.forEach { juz ->
                println("➖ CompletedZiyadahRepository: Removing juz $juz")
                deleteCompletedZiyadah(studentId, juz).getOrThrow()
            }

            // Get updated list
            println("🔄 CompletedZiyadahRepository: Getting final updated list")
            // The list is read again so the result shows what the database holds after the
            // changes.
            val updatedList = getCompletedZiyadahByStudent(studentId).getOrThrow()

            println("✅ CompletedZiyadahRepository: Update completed successfully")
            _isLoading.value = false
            Result.success(updatedList)
        } catch (e: Exception) {
            _isLoading.value = false
            _error.value = e.message ?: "Failed to update completed juz"
            println("❌ CompletedZiyadahRepository: Update failed: ${e.message}")
            println("❌ CompletedZiyadahRepository: Exception: $e")
            Result.failure(e)
        }
    }

    /**
     * Builds one summary per student in the classroom, holding that student's number of completed
     * juz.
     */
    override suspend fun getCompletedZiyadahSummaryByClassroom(classroomId: String): Result<List<StudentJuzSummary>> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🔍 Getting completed ziyadah summary for classroom: $classroomId")

            // Get students in classroom
            val students = supabaseClient.from("students")
                .select(columns = Columns.list("student_id", "name")) {
                    // Only the student_id and name columns are fetched, which is enough to decode
                    // StudentBasicInfo.
                    filter {
                        eq("classroom_id", classroomId)
                    }
                }
                .decodeList<StudentBasicInfo>()

            println("🔍 Found ${students.size} students in classroom")

            // Get completed ziyadah for each student individually
            val summaries = students.map { student ->
                try {
                    val completedZiyadahList = supabaseClient.from("completed_ziyadah")
                        .select(columns = Columns.list("juz")) {
                            filter {
                                eq("student_id", student.studentId)
                            }
                        }
                        .decodeList<CompletedZiyadahJuzOnly>()

                    // The count is the number of matching rows, and a null name becomes "Unknown".
                    StudentJuzSummary(
                        studentId = student.studentId,
                        studentName = student.name ?: "Unknown",
                        completedJuzCount = completedZiyadahList.size
                    )
                } catch (e: Exception) {
                    // A failure for one student is logged and counted as 0, so it does not fail
                    // the whole summary; only a failure of the students query reaches the outer
                    // catch.
                    println("⚠️ Failed to get completed ziyadah for student ${student.studentId}: ${e.message}")
                    // Return summary with 0 completed juz if individual query fails
                    StudentJuzSummary(
                        studentId = student.studentId,
                        studentName = student.name ?: "Unknown",
                        completedJuzCount = 0
                    )
                }
            }.sortedByDescending { it.completedJuzCount }

            println("✅ Found ${summaries.size} students with completed ziyadah")
            _isLoading.value = false
            Result.success(summaries)
        } catch (e: Exception) {
            _isLoading.value = false
            _error.value = e.message ?: "Failed to get completed ziyadah summary"
            println("❌ Failed to get completed ziyadah summary: ${e.message}")
            Result.failure(e)
        }
    }
}
