/*
 * Declares the student data operations the app depends on, each suspend call reporting success or
 * failure through a Result. The loading and error StateFlows and the observe methods are read as
 * streams, while the suspend methods are one-shot calls. The companion holds one working query: it
 * resolves the Supabase client through Koin, fetches a page of students from PostgREST with their
 * groups embedded, and folds those groups into StudentWithGroups entries plus the cursor for the
 * next page.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.AttendanceStats
import com.valtevex.valtevex.shared.model.CreateStudentRequest
import com.valtevex.valtevex.shared.model.MemorizationStats
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.StudentActiveAssignment
import com.valtevex.valtevex.shared.model.StudentActivityTimelineResponse
import com.valtevex.valtevex.shared.model.StudentDetailData
import com.valtevex.valtevex.shared.model.StudentStatus
import com.valtevex.valtevex.shared.model.StudentWithGroups
import com.valtevex.valtevex.shared.model.StudentsWithGroupsPage
import com.valtevex.valtevex.shared.model.UpdateStudentRequest
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order

import kotlin.Result
import kotlin.Unit
import kotlin.time.Instant

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

interface StudentRepository {
    suspend fun assignToClassroom(
        studentId: String,
        classroomId: String,
    ): Result<Student>

    suspend fun createStudent(request: CreateStudentRequest): Result<Student>

    suspend fun deleteStudent(studentId: String): Result<Unit>

    val error: StateFlow<String?>

    suspend fun getStudent(studentId: String): Result<Student>

    suspend fun getStudentActiveAssignments(studentId: String): Result<List<StudentActiveAssignment>>

    /**
     * The cursor, limit and filter default to null, 20 and "all", so callers may pass only the
     * student id.
     */
    suspend fun getStudentActivityTimeline(
        studentId: String,
        cursor: Instant? = null,
        limit: Int = 20,
        filter: String = "all",
    ): Result<StudentActivityTimelineResponse>

    suspend fun getStudentAttendanceStats(
        studentId: String,
        year: Int? = null,
        month: Int? = null,
    ): Result<AttendanceStats>

    suspend fun getStudentDetail(studentId: String): Result<StudentDetailData>

    suspend fun getStudentMemorizationStats(
        studentId: String,
        year: Int? = null,
        month: Int? = null,
    ): Result<MemorizationStats>

    suspend fun getStudentsByClassroom(classroomId: String): Result<List<Student>>

    suspend fun getStudentsByClassroomAndStatus(
        classroomId: String,
        status: StudentStatus?,
    ): Result<List<Student>>

    suspend fun getStudentsByStatus(status: StudentStatus): Result<List<Student>>

    suspend fun getStudentsByTeam(groupId: String): Result<List<Student>>

    val isLoading: StateFlow<Boolean>

    fun observeStudent(studentId: String): Flow<Student?>

    fun observeStudentsByClassroom(classroomId: String): Flow<List<Student>>

    fun observeStudentsByTeam(groupId: String): Flow<List<Student>>

    suspend fun removeFromClassroom(studentId: String): Result<Student>

    suspend fun searchStudents(
        query: String,
        groupId: String? = null,
    ): Result<List<Student>>

    suspend fun updateStudent(
        studentId: String,
        request: UpdateStudentRequest,
    ): Result<Student>

    /**
     * Being a KoinComponent lets the companion call get<SupabaseClient>() itself. That lookup sits
     * inside the try, so a missing Koin binding comes back as a failed Result rather than a thrown
     * exception.
     */
    companion object : KoinComponent {
        /**
         * One page of 20 students the user can see, newest first, each with its groups. A page
         * starts after [cursorId] (the created_at of the last student of the page before), and a
         * [searchQuery] keeps the names containing it (ignoring case). [groupId] names the group
         * the search is made from: it becomes the current group of the students that are in it.
         */
        suspend fun selectStudentsWithGroups(
            groupId: String?,
            cursorId: String?,
            searchQuery: String?
        ): Result<StudentsWithGroupsPage> = try {
            // The raw column list embeds the student's own group through group_id, and the
            // classroom (aliased classroom) together with that classroom's group. Both paths to a
            // group arrive in one request.
            val students = get<SupabaseClient>()
                .from("students")
                .select(columns = Columns.raw("*, groups!group_id(*), classroom:classrooms!classroom_id(*, groups!group_id(*))")) {
                    filter {
                        // lt keeps only rows strictly older than the cursor, so the student the
                        // cursor came from is not returned again. A null cursor applies no bound,
                        // which yields the first page.
                        cursorId?.let { lt("created_at", it) }
                        searchQuery?.let { ilike("name", "%$it%") }
                    }
                    // The newest-first order must match the lt bound so that each page continues
                    // where the last one ended.
                    order("created_at", Order.DESCENDING)
                    limit(20)
                }
                .decodeList<Student>()
            val page = students.map { student ->
                val groups = listOfNotNull(student.group, student.classroom?.group).distinctBy { it.groupId }
                // The current group is null when groupId is null or when no collected group
                // matches it.
                StudentWithGroups(student, groups.firstOrNull { it.groupId == groupId }, groups)
            }
            // An empty page gives a null next cursor. A short, non-empty page still returns its
            // last createdAt as the cursor.
            Result.success(StudentsWithGroupsPage(page, students.lastOrNull()?.createdAt?.toString()))
        } catch (e: Exception) {
            println("❌ StudentRepository: Failed to load students with groups: ${e.message}")
            Result.failure(e)
        }
    }
}
