package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.CompletedZiyadah
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.MemorizationDto
import com.valtevex.valtevex.shared.model.MemorizationLog
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.TodayStudentSubmission
import com.valtevex.valtevex.shared.model.TodaySubmissionDetail
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.plus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.coroutines.cancellation.CancellationException

class MemorizationRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MemorizationRepository {

    /**
     * The result is sorted by student name.
     */
    override suspend fun getTodaySubmissionsWithDetails(classroomIds: List<String>): Result<List<TodayStudentSubmission>> {
        @Serializable
        data class ClassroomNameDto(
            val name: String? = null
        )

        @Serializable
        data class StudentWithClassroomDto(
            @SerialName("student_id") val studentId: String,
            val name: String? = null,
            @SerialName("classroom") val classroomName: ClassroomNameDto? = null
        )

        return try {
            println("🔄 MemorizationRepository: Getting today's submissions with details for ${classroomIds.size} classrooms")
            /**
             * An empty classroom list returns at once, so no query runs with an empty IN filter.
             */
            if (classroomIds.isEmpty()) {
                return Result.success(emptyList())
            }

            // Calculate today's range in SYSTEM timezone (not UTC)
            val now = kotlin.time.Clock.System.now()
            /**
             * Today's window is taken in the device's time zone, so a submission late in the
             * evening local time still counts as today even when its UTC date is the next day.
             */
            val systemTimeZone = kotlinx.datetime.TimeZone.currentSystemDefault()
            val currentDate = now.toLocalDateTime(systemTimeZone).date
            val startOfDay = currentDate.atStartOfDayIn(systemTimeZone).toString()
            /**
             * The end is the start of tomorrow rather than start plus 24 hours, so days made
             * shorter or longer by a clock change are still covered exactly. Both bounds become
             * ISO-8601 instant strings; in UTC+7 today's start prints as 17:00Z of the previous
             * UTC date.
             */
            val endOfDay = (currentDate + DateTimeUnit.DAY).atStartOfDayIn(systemTimeZone).toString()

            // Step 1: Get all students in these classrooms with their classroom names
            val studentsResult = supabaseClient.from("students")
                .select(
                    columns = Columns.raw(
                        """
                        student_id,
                        name,
                        classroom_id,
                        classroom:classrooms!classroom_id(name)
                    """.trimIndent()
                    )
                ) {
                    filter {
                        isIn("classroom_id", classroomIds)
                    }
                }
            val studentsWithClassroom = studentsResult.decodeList<StudentWithClassroomDto>()

            /**
             * With no students, the memorizations query is skipped.
             */
            if (studentsWithClassroom.isEmpty()) {
                println("📊 No students found in these classrooms")
                return Result.success(emptyList())
            }

            val studentIds = studentsWithClassroom.map { it.studentId }
            /**
             * associateBy keeps the last row if a student id repeats.
             */
            val studentInfoMap =
                studentsWithClassroom.associateBy { it.studentId }

            println("📊 Found ${studentsWithClassroom.size} students in classrooms")

            // Step 2: Get all memorizations for today for these students
            // Use ALL columns since we need scores, information, etc.
            val memorizationsResult = supabaseClient.from("memorizations")
                .select(columns = Columns.ALL) {
                    filter {
                        isIn("student_id", studentIds)
                        // The range is half-open (gte start, lt end), so a row stamped exactly at
                        // midnight falls into the next day only, never both.
                        gte("created_at", startOfDay)
                        lt("created_at", endOfDay)
                    }
                    // groupBy keeps the input order, so each student's details stay newest first.
                    order("created_at", Order.DESCENDING)
                }

            val memorizationsDto = memorizationsResult.decodeList<MemorizationDto>()

            // Group memorizations by student
            val memorizationsByStudent = memorizationsDto.groupBy { it.student_id }

            // Build TodayStudentSubmission list
            val submissions = memorizationsByStudent.map { (studentId, studentMemorizations) ->
                val studentInfo = studentInfoMap[studentId]
                // Only students with at least one submission today appear. A row whose student is
                // not in the map is named "Unknown", a null student id becomes an empty string,
                // and any category other than "murojaah", including null, counts as ZIYADAH.
                TodayStudentSubmission(
                    studentId = studentId ?: "",
                    studentName = studentInfo?.name ?: "Unknown",
                    classroomName = studentInfo?.classroomName?.name,
                    submissionCount = studentMemorizations.size,
                    details = studentMemorizations.map { memoDto ->
                        TodaySubmissionDetail(
                            memorizationId = memoDto.memorization_id,
                            category = when (memoDto.category?.lowercase()) {
                                "ziyadah" -> SubmissionType.ZIYADAH
                                "murojaah" -> SubmissionType.MUROJAAH
                                else -> SubmissionType.ZIYADAH
                            },
                            startPage = memoDto.value?.toIntOrNull(),
                            endPage = memoDto.value?.toIntOrNull(),
                            startSurah = memoDto.field?.toIntOrNull(),
                            information = memoDto.information,
                            readingScore = memoDto.reciting_score,
                            memorizingScore = memoDto.memorizing_score,
                            memorizingInformation = memoDto.information
                        )
                    }
                )
            }
                .sortedBy { it.studentName }

            println("✅ MemorizationRepository: Found ${submissions.size} students with submissions today")
            Result.success(submissions)
        } catch (e: CancellationException) {
            throw e // Never swallow coroutine cancellations
        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to get today's submissions with details - ${e.message}")
            Result.failure(e)
        }
    }

    // ==================== OBSERVATION ====================

    override fun observeMemorizationsByStudent(studentId: String): Flow<List<Memorization>> =
        kotlinx.coroutines.flow.flowOf(emptyList())

    override fun observeCompletedZiyadahsByStudent(studentId: String): Flow<List<CompletedZiyadah>> =
        kotlinx.coroutines.flow.flowOf(emptyList())

    override fun observeMemorizationLogs(studentId: String): Flow<List<MemorizationLog>> =
        kotlinx.coroutines.flow.flowOf(emptyList())

    /**
     * Drops every cached breakdown entry whose key starts with this group's prefix.
     */
    fun invalidateGroupBreakdownCache(groupId: String) {
        CacheManager.invalidateByPrefix(CacheKeys.groupBreakdownPrefix(groupId))
        println("🗑️ Repository: Invalidated cache for group $groupId")
    }
}
