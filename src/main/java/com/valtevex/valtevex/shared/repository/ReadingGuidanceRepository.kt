/*
 * Declares the suspend operations for reading guidance: session create, read, update, delete and
 * listing, error statistics, student and classroom analytics, progress trends, page annotations
 * and bookmarks. Each operation wraps its outcome in a Kotlin Result. Year and month are optional
 * on most list and analytics calls, but getStudentProgress, getStudentAspectErrors and
 * getStudentAspectErrorDetails require both. Annotations and bookmarks are both keyed by
 * evaluationId and share the QuranMarkAnnotation type.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.AspectCategory
import com.valtevex.valtevex.shared.model.AspectErrorBreakdown
import com.valtevex.valtevex.shared.model.AspectErrorDetail
import com.valtevex.valtevex.shared.model.ClassroomReadingAnalytics
import com.valtevex.valtevex.shared.model.ClassroomReadingErrorSummary
import com.valtevex.valtevex.shared.model.CommonErrorAnalysis
import com.valtevex.valtevex.shared.model.CreateReadingSessionRequest
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import com.valtevex.valtevex.shared.model.ReadingCommonError
import com.valtevex.valtevex.shared.model.ReadingGuidanceSession
import com.valtevex.valtevex.shared.model.ReadingHistoryItem
import com.valtevex.valtevex.shared.model.ReadingProgressSummary
import com.valtevex.valtevex.shared.model.StudentReadingAnalytics
import com.valtevex.valtevex.shared.model.StudentReadingProgress

interface ReadingGuidanceRepository {
    // Session Management
    suspend fun createSession(request: CreateReadingSessionRequest): Result<ReadingGuidanceSession>
    suspend fun getSession(sessionId: String): Result<ReadingGuidanceSession>
    /**
     * Both note fields default to null, so a caller can pass only the one it sets, by name.
     */
    suspend fun updateSession(
        sessionId: String,
        teacherNotes: String? = null,
        nextTarget: String? = null
    ): Result<ReadingGuidanceSession>
    suspend fun deleteSession(sessionId: String): Result<Unit>
    /**
     * Paged by offset and limit, which default to 0 and 20; year and month are optional filters.
     */
    suspend fun getStudentSessions(
        studentId: String,
        year: Int? = null,
        month: Int? = null,
        offset: Int = 0,
        limit: Int = 20
    ): Result<List<ReadingGuidanceSession>>

    // Error Analysis
    suspend fun getCommonErrors(aspectCategory: AspectCategory? = null): Result<List<ReadingCommonError>>
    /**
     * limit defaults to 5. getCommonErrors takes its aspect filter as an AspectCategory, while the
     * detail calls below take aspectCategory as a String.
     */
    suspend fun getStudentFrequentErrors(studentId: String, limit: Int = 5): Result<List<ReadingCommonError>>

    // Analytics - Student Level
    suspend fun getStudentProgress(studentId: String, year: Int, month: Int): Result<ReadingProgressSummary>
    suspend fun getStudentAspectErrors(studentId: String, year: Int, month: Int): Result<List<AspectErrorBreakdown>>
    /**
     * Unlike the classroom variant getAspectErrorDetails, this student variant requires both year
     * and month.
     */
    suspend fun getStudentAspectErrorDetails(
        studentId: String,
        aspectCategory: String,
        year: Int,
        month: Int
    ): Result<List<AspectErrorDetail>>
    /**
     * limit comes before offset here, the reverse of getStudentSessions, so named arguments keep
     * them from being swapped; the defaults are 50 and 0.
     */
    suspend fun getStudentReadingHistory(
        studentId: String,
        limit: Int = 50,
        offset: Int = 0
    ): Result<List<ReadingHistoryItem>>
    suspend fun getStudentReadingProgress(
        studentId: String,
        year: Int? = null,
        month: Int? = null
    ): Result<StudentReadingProgress>
    suspend fun getUnifiedStudentReadingAnalytics(
        studentId: String,
        year: Int? = null,
        month: Int? = null
    ): Result<StudentReadingAnalytics>

    // Analytics - Classroom Level
    suspend fun getClassroomReadingAnalytics(
        classroomId: String,
        year: Int? = null,
        month: Int? = null
    ): Result<ClassroomReadingAnalytics>
    suspend fun getClassroomReadingErrorSummary(
        classroomId: String,
        year: Int? = null,
        month: Int? = null
    ): Result<ClassroomReadingErrorSummary>
    suspend fun getAspectErrorDetails(
        classroomId: String,
        aspectCategory: String,
        year: Int? = null,
        month: Int? = null
    ): Result<List<AspectErrorDetail>>
    suspend fun getUnifiedClassroomReadingAnalytics(
        classroomId: String,
        year: Int? = null,
        month: Int? = null
    ): Result<ClassroomReadingAnalytics>

    // Progress Trend
    suspend fun getProgressTrend(studentId: String): Result<List<ReadingProgressSummary>>
    /**
     * classroomId defaults to null, and limit defaults to 10.
     */
    suspend fun getCommonErrorAnalysis(
        classroomId: String? = null,
        limit: Int = 10,
    ): Result<List<CommonErrorAnalysis>>
    suspend fun refreshReadingDataNow(): Result<Unit>

    // Quran Mark Annotations
    suspend fun getAnnotationsByPage(evaluationId: String, pageNumber: Int): Result<List<QuranMarkAnnotation>>
    suspend fun getAnnotationsByEvaluation(evaluationId: String): Result<List<QuranMarkAnnotation>>
    /**
     * Takes the whole list for one evaluation in a single call, while deleteAnnotation removes a
     * single annotation by its own id.
     */
    suspend fun saveAnnotations(evaluationId: String, annotations: List<QuranMarkAnnotation>): Result<Unit>
    suspend fun deleteAnnotation(annotationId: String): Result<Unit>

    // Student Bookmarks
    suspend fun getBookmark(evaluationId: String): Result<QuranMarkAnnotation?>
    /**
     * getBookmark's Result can succeed while holding null. saveBookmark returns the saved
     * annotation, and deleteBookmark and hasBookmark need only the evaluationId.
     */
    suspend fun saveBookmark(bookmark: QuranMarkAnnotation): Result<QuranMarkAnnotation>
    suspend fun deleteBookmark(evaluationId: String): Result<Unit>
    suspend fun hasBookmark(evaluationId: String): Result<Boolean>
}
