/*
 * Stores and reads Quran reading-guidance data in a Supabase backend: sessions with their aspect
 * scores, page annotations and error markers, bookmarks, and student and classroom progress and
 * error analytics. Writes use Postgrest table inserts, updates and deletes or RPC functions, and
 * reads either select from a table or call an RPC whose JSON is decoded into the shared model
 * types. Many read methods first look up a string key in the shared CacheManager and return the
 * stored value on a hit. Writes then clear the keys they affect through invalidateStudentCache,
 * invalidateAnnotationCache or single-key invalidation, so key formats on the read and write sides
 * must stay in step. Every public method reports errors as a Result failure instead of throwing.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.AnnotationDto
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
import com.valtevex.valtevex.shared.model.getDisplayName
import com.valtevex.valtevex.shared.model.toGrade
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Order
import io.github.jan.supabase.postgrest.rpc
import kotlin.reflect.typeOf
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CancellationException
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Uses supabaseClient for every database call and photoRepository only in deleteSession, where a
 * session's stored photos are removed before its row.
 */
class ReadingGuidanceRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    private val photoRepository: StudentPhotoRepository
) : ReadingGuidanceRepository {
    /**
     * Some table names are held twice under different constant names: TABLE_SESSIONS and
     * SESSIONS_TABLE, and TABLE_ANNOTATIONS and ANNOTATIONS_TABLE, hold the same strings. Methods
     * use either form, and several write the table name as a literal, so renaming a table means
     * updating every copy.
     */
    companion object {
        private const val TABLE_SESSIONS = "reading_guidance_sessions"
        private const val TABLE_ASPECT_SCORES = "reading_aspect_scores"
        private const val TABLE_ANNOTATIONS = "quran_mark_annotations"
        private const val TABLE_PROGRESS = "reading_progress_summary"
        private const val TABLE_COMMON_ERRORS = "reading_common_errors"
        /**
         * Five-minute TTL used by getBookmark, getSession and getStudentProgress. Other methods
         * pass their own durations inline: 10 minutes for classroom analytics, 15 for error
         * analysis, 30 for the error dictionary, and 5.minutes for history, reading progress and
         * the unified analytics.
         */
        private val CACHE_TTL = 5.toDuration(DurationUnit.MINUTES)
        private const val TAG = "ReadingGuidanceRepository"
        private const val SESSIONS_TABLE = "reading_guidance_sessions"
        private const val ASPECT_SCORES_TABLE = "reading_aspect_scores"
        private const val ERROR_MARKERS_TABLE = "reading_error_markers"
        private const val ANNOTATIONS_TABLE = "quran_mark_annotations"
        /**
         * These prefixes build the same keys that getSession and getBookmark write from string
         * literals. If either side changes, the invalidations in deleteSession and deleteBookmark
         * no longer reach the cached values.
         */
        private const val CACHE_KEY_SESSION_PREFIX = "reading:session:"
        private const val CACHE_KEY_BOOKMARK_PREFIX = "reading:bookmark:"
        /**
         * Passed as the TTL whenever getAnnotationsByEvaluation or getAnnotationsByPage stores an
         * annotation list.
         */
        private val ANNOTATIONS_CACHE_TTL = Duration.ZERO
        /** Cache TTL for the progress trend. */
        private val PROGRESS_TREND_CACHE_TTL = 60.minutes
        /**
         * Passed as the TTL when getStudentSessions stores the first page of a student's sessions.
         */
        private val SESSIONS_CACHE_TTL = 0.seconds
    }

    /**
     * Clears by prefix, so one call covers every variant of a student's keys. For example,
     * reading:progress:s1 matches both reading:progress:s1:2024:5 and
     * reading:progress:s1:null:null, and reading:sessions:s1 matches every year, month, offset and
     * limit combination built by getStudentSessions. It is called by createSession, updateSession
     * and, when the session could be read first, by deleteSession.
     */
    private fun invalidateStudentCache(studentId: String) {
        CacheManager.invalidateByPrefix("reading:sessions:$studentId")
        CacheManager.invalidateByPrefix("reading:progress:$studentId")
        CacheManager.invalidateByPrefix("reading:trend:$studentId")
        CacheManager.invalidateByPrefix("reading:history:$studentId")
    }

    /**
     * The prefix match removes the whole-evaluation key and every per-page key of the form
     * reading:annotations:<id>:page:<n> written by getAnnotationsByPage. It is called by
     * deleteBookmark, saveAnnotations and saveBookmark.
     */
    private fun invalidateAnnotationCache(evaluationId: String) {
        CacheManager.invalidateByPrefix("reading:annotations:$evaluationId")
    }

    // ========== DTOs for Database Operations ==========

    @Serializable
    private data class SessionInsertDto(
        @SerialName("student_id") val studentId: String,
        @SerialName("educator_id") val educatorId: String,
        @SerialName("session_type") val sessionType: String,
        @SerialName("classroom_id") val classroomId: String? = null,
        @SerialName("surah_name") val surahName: String?,
        @SerialName("surah_number") val surahNumber: Int?,
        @SerialName("ayat_number_start") val ayatStart: Int?,
        @SerialName("ayat_number_end") val ayatEnd: Int?,
        @SerialName("page_start") val pageStart: Int? = null,
        @SerialName("page_end") val pageEnd: Int? = null,
        @SerialName("total_pages") val totalPages: Int? = null,
        @SerialName("session_summary") val sessionSummary: String,
        @SerialName("overall_score") val overallScore: Float? = null,
        @SerialName("overall_grade") val overallGrade: String? = null,
        @SerialName("strengths_notes") val strengthsNotes: String? = null,
        @SerialName("voice_note_url") val voiceNoteUrl: String? = null,
        @SerialName("focus_areas_next_session") val focusAreas: List<String>? = null
    )

    /**
     * Row shape for the quran_mark_annotations inserts made by createSession, which link each mark
     * to the new session through session_id. Fields derived from the model are filled by
     * createSession from their .name values with no case change, and createSession always passes
     * metadata as null.
     */
    @Serializable
    private data class AnnotationInsertDto(
        @SerialName("session_id") val sessionId: String,
        @SerialName("page_number") val pageNumber: Int,
        @SerialName("aspect_category") val aspectCategory: String?,  // Nullable for annotations without a category
        @SerialName("mark_type") val markType: String,
        @SerialName("start_x") val startX: Float,
        @SerialName("start_y") val startY: Float,
        @SerialName("end_x") val endX: Float,
        @SerialName("end_y") val endY: Float,
        @SerialName("is_bookmark") val isBookmark: Boolean,
        @SerialName("error_detail_id") val errorDetailId: String? = null,
        @SerialName("custom_note") val customNote: String? = null,
        @SerialName("created_by") val createdBy: String? = null,
        @SerialName("metadata") val metadata: JsonElement? = null
    )

    // ========== Session Operations ==========

    override suspend fun createSession(request: CreateReadingSessionRequest): Result<ReadingGuidanceSession> {
        // Runs a fixed sequence of separate requests. The session row is written first, because
        // its generated sessionId is needed by every later row. Then come one insert per aspect
        // score, per annotation and per error marker, and finally cache invalidation. Nothing
        // groups these requests, so an exception part-way returns a failure while the rows already
        // inserted stay stored.
        return try {
            println("🔄 $TAG: Creating session for student ${request.studentId}")

            // Calculate overall score
            val overallScore = if (request.aspectScores.isNotEmpty()) {
                // Plain mean of all aspect scores; for example, scores 80, 90 and 70 give 80.0f.
                // With no scores, both the overall score and the grade stay null.
                request.aspectScores.map { it.score }.average().toFloat()
            } else null
            // The session grade comes from the averaged score through the same toGrade extension
            // used for each aspect row below, not from the aspect grades themselves.
            val overallGrade = overallScore?.toGrade()

            // Calculate annotation stats
            // Only count error annotations for session stats (exclude bookmarks)
            val errorAnnotations = request.annotations?.filter { !it.isBookmark } ?: emptyList()
            // Counts error annotations per category; for example, two marks in category A and one
            // in B give {A=2, B=1}. groupBy keeps the order in which each category first appears,
            // and that order is used for the breakdown lines. Uncategorised marks still count
            // toward the total line but appear in no breakdown line.
            val annotationsByCategory = errorAnnotations
                .filter { it.aspectCategory != null }  // Skip annotations without a category
                .groupBy { it.aspectCategory!! }
                .mapValues { it.value.size }

            // Build auto-generated session summary
            val sessionSummary = buildString {
                // Built once from the request alone and stored as session_summary. Each section
                // ends with a line break so the parts stay on separate lines.
                appendLine("Sesi Bimbingan Bacaan")
                // Show Quran page range
                if (request.startPage != null && request.endPage != null) {
                    // The page line appears only when both bounds are set. For example, startPage
                    // 3, endPage 5 and totalPages 3 yield 3-5 followed by (3 halaman), and a null
                    // totalPages drops only the bracketed part.
                    append("📖 Halaman: ${request.startPage}-${request.endPage}")
                    if (request.totalPages != null) {
                        append(" (${request.totalPages} halaman)")
                    }
                    appendLine()
                }
                // Counts every non-bookmark annotation, including those without a category, so
                // this total can exceed the sum of the breakdown lines.
                appendLine("⚠️ Total Kesalahan: ${errorAnnotations.size}")
                appendLine()
                if (annotationsByCategory.isNotEmpty()) {
                    appendLine("Rincian Kesalahan:")
                    annotationsByCategory.forEach { (category, count) ->
                        appendLine("• ${category.getDisplayName()}: $count kesalahan")
                    }
                }
                // Null, empty or whitespace-only notes add nothing; otherwise a blank line and the
                // notes follow the breakdown.
                request.notes?.let { notes ->
                    if (notes.isNotBlank()) {
                        appendLine()
                        append("Catatan:\n${request.notes}")
                    }
                }
            }

            // Insert session
            val sessionDto = SessionInsertDto(
                studentId = request.studentId,
                educatorId = request.educatorId,
                sessionType = request.sessionType.name.lowercase(),
                classroomId = request.classroomId,
                surahName = request.surahName,
                surahNumber = request.surahNumber,
                ayatStart = request.ayatStart,
                ayatEnd = request.ayatEnd,
                pageStart = request.startPage,
                pageEnd = request.endPage,
                totalPages = request.totalPages,
                sessionSummary = sessionSummary,
                overallScore = overallScore,
                overallGrade = overallGrade,
                strengthsNotes = request.teacherNotes,
                voiceNoteUrl = request.voiceNoteUrl,
                focusAreas = request.nextTarget?.let { listOf(it) }
            )

            // Insert with select() asks Postgrest to return the inserted row, which supplies the
            // generated sessionId. If no row comes back, first() throws NoSuchElementException,
            // giving a failure before any child rows are written. SessionInsertDto lowercases the
            // session type and maps teacherNotes to strengths_notes and nextTarget to a
            // one-element focus_areas_next_session list, the same columns updateSession writes.
            val session = supabaseClient.from(SESSIONS_TABLE)
                .insert(sessionDto) { select() }
                .decodeList<ReadingGuidanceSession>().first()

            println("✅ Session created: ${session.sessionId}")

            // Insert aspect scores
            request.aspectScores.forEach { aspectScore ->
                val aspectDto = buildJsonObject {
                    put("session_id", session.sessionId)
                    // Each aspect row gets a grade computed from its own score. The category is
                    // lowercased here, unlike the annotation rows below, which send the .name
                    // value unchanged.
                    put("aspect_category", aspectScore.aspectCategory.name.lowercase())
                    put("score", aspectScore.score)
                    put("grade", aspectScore.score.toGrade())
                    // If notes is null, it is written as an explicit JSON null, unlike
                    // specific_issues, whose key is left out.
                    put("notes", aspectScore.notes)
                    // When specificIssues is null, the key is left out of the object instead of
                    // being sent as null.
                    aspectScore.specificIssues?.let { issues -> putJsonArray("specific_issues") { issues.forEach { add(it) } } }
                }
                // One request per aspect, each inserting a one-element list, so n scores cost n
                // round trips.
                supabaseClient.from(ASPECT_SCORES_TABLE)
                    .insert(listOf(aspectDto))
            }

            // Insert annotations (both error details and bookmarks)
            request.annotations?.forEach { annotation ->
                val annotationDto = AnnotationInsertDto(
                    sessionId = session.sessionId,
                    pageNumber = annotation.pageNumber,
                    aspectCategory = annotation.aspectCategory?.name,  // Nullable
                    markType = annotation.markType.name,
                    startX = annotation.coordinates.startX,
                    startY = annotation.coordinates.startY,
                    endX = annotation.coordinates.endX,
                    endY = annotation.coordinates.endY,
                    isBookmark = annotation.isBookmark,
                    errorDetailId = annotation.errorDetailId,
                    customNote = annotation.customNote,
                    createdBy = annotation.createdBy,
                    metadata = null
                )
                // Bookmarks and error marks go to the same table, one request each, and differ
                // only by is_bookmark.
                supabaseClient.from(ANNOTATIONS_TABLE)
                    .insert(listOf(annotationDto))

                // take(20) shortens the note in the log only; the full customNote was stored
                // above.
                println("✅ Saved annotation for page ${annotation.pageNumber} (detail: ${annotation.errorDetailId}, note: ${annotation.customNote?.take(20)})")
            }

            // Insert error markers (optional)
            request.errorMarkers?.forEach { marker ->
                supabaseClient.from(ERROR_MARKERS_TABLE).insert(
                    listOf(buildJsonObject {
                        // Error markers go to their own table, one request per marker, with
                        // errorType lowercased like the aspect categories. A null errorMarkers
                        // list skips this step entirely.
                        put("session_id", session.sessionId)
                        put("surah_number", marker.surahNumber)
                        put("ayat_number", marker.ayatNumber)
                        put("word_position", marker.wordPosition)
                        put("error_type", marker.errorType.name.lowercase())
                        put("error_subtype", marker.errorSubtype)
                        put("marker_text", marker.markerText)
                    })
                )
            }

            // Invalidate cached data for the student
            invalidateStudentCache(request.studentId)

            // Invalidation above is reached only after every insert succeeded; if any insert
            // threw, the student's cached lists are left as they were.
            println("✅ $TAG: Session created: ${session.sessionId}")
            Result.success(session)
        } catch (e: CancellationException) {
            // Don't catch cancellation - let it propagate to properly cancel coroutine scope
            throw e
        } catch (e: Exception) {
            println("❌ $TAG: Failed to create session: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Deletion goes through the delete_annotation RPC with only the annotation id. This method
     * clears no cache entries, so lists already cached by getAnnotationsByPage are not refreshed
     * by it.
     */
    override suspend fun deleteAnnotation(annotationId: String): Result<Unit> {
        return try {
            println("🔄 ReadingGuidanceRepository: Deleting annotation $annotationId")

            supabaseClient.postgrest.rpc(
                function = "delete_annotation",
                parameters = mapOf("p_annotation_id" to annotationId)
            )

            println("✅ ReadingGuidanceRepository: Deleted annotation")

            Result.success(Unit)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to delete annotation: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Deletes every row of the evaluation flagged is_bookmark, whatever its page, so at most the
     * one bookmark that saveBookmark keeps is expected to match.
     */
    override suspend fun deleteBookmark(evaluationId: String): Result<Unit> {
        return try {
            println("🔄 ReadingGuidanceRepository: Deleting bookmark for evaluation $evaluationId")

            supabaseClient.from(TABLE_ANNOTATIONS).delete {
                filter {
                    eq("evaluation_id", evaluationId)
                    eq("is_bookmark", true)
                }
            }

            // Both the single bookmark key and the annotation prefix are cleared, so getBookmark
            // and getAnnotationsByPage query again on their next call.
            CacheManager.invalidate("$CACHE_KEY_BOOKMARK_PREFIX$evaluationId")
            invalidateAnnotationCache(evaluationId)

            println("✅ ReadingGuidanceRepository: Bookmark deleted")

            Result.success(Unit)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to delete bookmark: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * The session is read before anything is deleted because its studentId is needed afterwards
     * for invalidateStudentCache and cannot be read once the row is gone. getSession may answer
     * from the cache. getOrNull turns a failed lookup into null, which skips only the student
     * invalidation, not the deletion.
     */
    override suspend fun deleteSession(sessionId: String): Result<Unit> {
        return try {
            println("🔄 ReadingGuidanceRepository: Deleting session $sessionId")

            // Get session to extract student ID
            val session = getSession(sessionId).getOrNull()

            // Delete photos from storage (if this fails, we continue with database deletion)
            val photoDeleteResult = photoRepository.deletePhotosBySession(sessionId)
            // Photos are removed before the row. A returned failure is logged and ignored, but an
            // exception thrown out of deletePhotosBySession would still end the method in the
            // catch below.
            if (photoDeleteResult.isSuccess) {
                println("✅ Deleted photos from storage")
            } else {
                println("⚠️ Failed to delete photos from storage: ${photoDeleteResult.exceptionOrNull()?.message}")
                // Continue with database deletion even if photo deletion fails
            }

            // Delete session
            supabaseClient.from(TABLE_SESSIONS).delete {
                filter {
                    eq("session_id", sessionId)
                }
            }

            // CACHE_KEY_SESSION_PREFIX plus the id gives the same reading:session: key that
            // getSession writes.
            CacheManager.invalidate("$CACHE_KEY_SESSION_PREFIX$sessionId")
            session?.let { invalidateStudentCache(it.studentId) }

            println("✅ ReadingGuidanceRepository: Session deleted")

            Result.success(Unit)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to delete session: ${e.message}")
            Result.failure(e)
        }
    }

    // ============ ANNOTATIONS (QuranMark) ============

    override suspend fun getAnnotationsByEvaluation(evaluationId: String): Result<List<QuranMarkAnnotation>> {
        return try {
            println("🔄 ReadingGuidanceRepository: Fetching annotations for evaluation $evaluationId")

            // This key equals the exact prefix used by invalidateAnnotationCache, so it is removed
            // together with the per-page keys.
            val cacheKey = "reading:annotations:$evaluationId"
            // The cache is written below but not read here, so every call fetches fresh data
            println("⚠️ SKIPPING CACHE - Force refresh after RPC update")

            val result = supabaseClient.postgrest
                .rpc("get_annotations_by_evaluation", mapOf("p_evaluation_id" to evaluationId))
                .decodeList<AnnotationDto>()

            // Debug: Log first annotation to see what we got
            if (result.isNotEmpty()) {
                val first = result.first()
                println("🔍 First annotation DTO:")
                println("   - id: ${first.id}")
                println("   - aspect_category: ${first.aspect_category}")
                println("   - error_detail_id: ${first.error_detail_id}")
                println("   - custom_note: ${first.custom_note}")
            }

            val domainResult = result.map { it.toDomain() }

            // Debug: Log domain annotation
            if (domainResult.isNotEmpty()) {
                val first = domainResult.first()
                println("🔍 First annotation domain:")
                println("   - id: ${first.id}")
                println("   - aspectCategory: ${first.aspectCategory}")
                println("   - errorDetailId: ${first.errorDetailId}")
                println("   - customNote: ${first.customNote}")
            }

            CacheManager.put(cacheKey, domainResult, ANNOTATIONS_CACHE_TTL)

            println("✅ ReadingGuidanceRepository: Found ${domainResult.size} annotations")
            Result.success(domainResult)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get annotations: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getAnnotationsByPage(
        evaluationId: String,
        pageNumber: Int
    ): Result<List<QuranMarkAnnotation>> {
        return try {
            println("🔄 ReadingGuidanceRepository: Fetching annotations for page $pageNumber")

            // For example, evaluation e1 and page 12 use reading:annotations:e1:page:12. A cached
            // empty list also counts as a hit, since only null from CacheManager.get means a miss.
            val cacheKey = "reading:annotations:$evaluationId:page:$pageNumber"
            CacheManager.get<List<QuranMarkAnnotation>>(cacheKey)?.let { annotations ->
                println("✅ ReadingGuidanceRepository: Using cached page annotations (${annotations.size} marks)")
                return Result.success(annotations)
            }

            val result = supabaseClient.postgrest
                .rpc(
                    "get_annotations_by_page",
                    buildJsonObject {
                        put("p_evaluation_id", evaluationId)
                        put("p_page_number", pageNumber)
                    }
                )
                .decodeList<AnnotationDto>()

            val domainResult = result.map { it.toDomain() }

            CacheManager.put(cacheKey, domainResult, ANNOTATIONS_CACHE_TTL)

            println("✅ ReadingGuidanceRepository: Found ${domainResult.size} annotations for page $pageNumber")
            Result.success(domainResult)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get page annotations: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getAspectErrorDetails(
        classroomId: String,
        aspectCategory: String,
        year: Int?,
        month: Int?
    ): Result<List<AspectErrorDetail>> {
        // Here a null year or month is sent as an explicit JSON null, because put with a null
        // Number writes JsonNull. getClassroomReadingAnalytics instead leaves those keys out.
        return try {
            println("🌐 ReadingGuidanceRepository: Fetching error details for aspect $aspectCategory")

            val params = buildJsonObject {
                put("p_classroom_id", classroomId)
                put("p_aspect_category", aspectCategory)
                put("p_year", year)
                put("p_month", month)
            }

            println("🔍 ReadingGuidanceRepository: Calling RPC with params: $params")

            // The result is never cached, so every call reaches the RPC.
            val response = supabaseClient.postgrest
                .rpc("get_aspect_error_details", params)

            // take(500) caps the logged text at 500 characters; decoding below uses the full data.
            println("🔍 ReadingGuidanceRepository: Raw response: ${response.data.take(500)}")

            // The response is a JSON string, need to decode it
            val jsonArray = Json.parseToJsonElement(response.data)
            // ignoreUnknownKeys lets the RPC return columns that AspectErrorDetail does not
            // declare. A missing required field or a body that is not an array still throws and
            // becomes a failure.
            val result = Json { ignoreUnknownKeys = true }.decodeFromJsonElement<List<AspectErrorDetail>>(jsonArray)

            println("✅ ReadingGuidanceRepository: Got ${result.size} error details")
            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get error details: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getBookmark(evaluationId: String): Result<QuranMarkAnnotation?> {
        return try {
            println("🔄 ReadingGuidanceRepository: Fetching bookmark for evaluation $evaluationId")
            
            // This key matches CACHE_KEY_BOOKMARK_PREFIX, which deleteBookmark uses, and the
            // literal that saveBookmark clears.
            val cacheKey = "reading:bookmark:$evaluationId"
            
            // Check cache first
            CacheManager.get<QuranMarkAnnotation>(cacheKey)?.let {
                println("✅ ReadingGuidanceRepository: Using cached bookmark")
                return Result.success(it)
            }

            // Reads the bookmark directly from the table by evaluation_id and is_bookmark, not
            // through an RPC. No order is requested, so if several rows match, whichever is
            // decoded first is returned.
            val dto = supabaseClient
                .from("quran_mark_annotations")
                .select {
                    filter {
                        eq("evaluation_id", evaluationId)
                        eq("is_bookmark", true)
                    }
                }
                .decodeList<AnnotationDto>()
                .firstOrNull()

            val bookmark = dto?.toDomain()

            // Cache the result only when a bookmark was found
            bookmark?.let {
                CacheManager.put(cacheKey, it, CACHE_TTL)
            }

            // Because a missing bookmark is never cached, every lookup for an evaluation without
            // one queries the table again.
            println("✅ ReadingGuidanceRepository: Bookmark ${if (bookmark != null) "found" else "not found"}")
            Result.success(bookmark)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get bookmark: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getClassroomReadingAnalytics(
        classroomId: String,
        year: Int?,
        month: Int?
    ): Result<ClassroomReadingAnalytics> {
        return try {
            println("🔄 ReadingGuidanceRepository: Fetching classroom analytics for $classroomId (year: $year, month: $month)")
            
            // Year and month enter the key as text, so null gives for example
            // reading:analytics:c1:null:null, distinct from reading:analytics:c1:2024:null. No
            // write in this class clears reading:analytics keys, so they are left to their
            // 10-minute TTL.
            val cacheKey = "reading:analytics:$classroomId:$year:$month"
            
            // Check cache first
            CacheManager.get<ClassroomReadingAnalytics>(cacheKey)?.let {
                println("✅ ReadingGuidanceRepository: Using cached analytics")
                return Result.success(it)
            }

            // A null year or month is left out of the parameters instead of being sent as null.
            val params = buildJsonObject {
                put("p_classroom_id", classroomId)
                year?.let { put("p_year", it) }
                month?.let { put("p_month", it) }
            }

            // decodeAs expects a single JSON object from this RPC, unlike
            // getStudentReadingProgress, which decodes a list and takes its first element.
            val analytics = supabaseClient
                .postgrest
                .rpc("get_classroom_reading_analytics", params)
                .decodeAs<ClassroomReadingAnalytics>()

            // Cache the result
            CacheManager.put(
                cacheKey, 
                analytics, 
                10.minutes
            )

            println("✅ ReadingGuidanceRepository: Got analytics for $classroomId")
            Result.success(analytics)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get analytics: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getClassroomReadingErrorSummary(
        classroomId: String,
        year: Int?,
        month: Int?
    ): Result<ClassroomReadingErrorSummary> {
        return try {
            println("🌐 ReadingGuidanceRepository: Fetching error summary for classroom $classroomId (year=$year, month=$month)")
            
            // Build RPC params with nullable values
            val params = buildJsonObject {
                put("p_classroom_id", classroomId)
                put("p_year", year)
                put("p_month", month)
            }
            
            println("🔍 ReadingGuidanceRepository: Calling RPC with params: $params")

            val rpcResult = supabaseClient.postgrest.rpc(
                function = "get_classroom_reading_error_summary_v2",
                parameters = params
            )
            
            // Log the raw response data
            val responseData = rpcResult.data
            println("🔍 ReadingGuidanceRepository: Raw response data: ${responseData.take(500)}")
            
            // Parse the response and log its JSON element type
            val jsonElement = kotlinx.serialization.json.Json.parseToJsonElement(responseData)
            println("🔍 ReadingGuidanceRepository: JsonElement type: ${jsonElement::class.simpleName}")
            
            // A new Json instance with ignoreUnknownKeys and isLenient is built on each call; only
            // this decode uses isLenient.
            val summary = Json {
                ignoreUnknownKeys = true
                isLenient = true
            }.decodeFromJsonElement(
                ClassroomReadingErrorSummary.serializer(),
                jsonElement
            )

            println("✅ ReadingGuidanceRepository: Error summary fetched successfully")
            println("   - Total sessions: ${summary.totalSessions}")
            println("   - Total errors: ${summary.totalErrors}")
            println("   - Aspects with errors: ${summary.aspectBreakdown.size}")
            println("   - Students needing attention: ${summary.studentsNeedingAttention.size}")

            Result.success(summary)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get error summary: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    // ========================================
    // GET COMMON ERROR ANALYSIS
    // ========================================

    override suspend fun getCommonErrorAnalysis(
        classroomId: String?,
        limit: Int
    ): Result<List<CommonErrorAnalysis>> {
        try {
            println("🔄 ReadingGuidanceRepository: Fetching common error analysis")

            // Check cache
            val cacheKey = "reading:errors:${classroomId ?: "all"}:$limit"
            // For example, a null classroomId with limit 10 gives reading:errors:all:10. The
            // trailing limit keeps these keys apart from getCommonErrors keys, which end right
            // after the category.
            val cached = CacheManager.get<List<CommonErrorAnalysis>>(cacheKey)
            if (cached != null) {
                println("✅ ReadingGuidanceRepository: Using cached error analysis")
                return Result.success(cached)
            }

            val params = buildJsonObject {
                // A null classroom leaves the parameter out instead of sending it as null.
                if (classroomId != null) put("p_classroom_id", classroomId)
                put("p_limit", limit)
            }
            // The decoded list is stored for 15 minutes. No method in this class clears
            // reading:errors keys, so sessions created later do not reset it.
            val response = supabaseClient.postgrest.rpc("get_common_error_analysis", params)

            val errors: List<CommonErrorAnalysis> = response.decodeList<CommonErrorAnalysis>()

            // Cache result (15 minute TTL)
            CacheManager.put(cacheKey, errors, 15.minutes)

            println("✅ ReadingGuidanceRepository: Found ${errors.size} error patterns")
            return Result.success(errors)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get error analysis: ${e.message}")
            return Result.failure(e)
        }
    }

    // ========================================
    // GET COMMON ERRORS (DICTIONARY)
    // ========================================

    override suspend fun getCommonErrors(
        aspectCategory: AspectCategory?
    ): Result<List<ReadingCommonError>> {
        try {
            // Check cache
            val cacheKey = "reading:errors:${aspectCategory?.name ?: "all"}"
            // The key uses the .name value as declared, while the query filters on its lowercased
            // form. A null category selects every category and is cached under reading:errors:all.
            val cached = CacheManager.get<List<ReadingCommonError>>(cacheKey)
            if (cached != null) {
                println("✅ ReadingGuidanceRepository: Using cached errors")
                return Result.success(cached)
            }

            println("🔄 ReadingGuidanceRepository: Fetching common errors")

            // Only active entries are returned, sorted by category and then error code, both
            // ascending, so entries of one category sit together in the list.
            val response = supabaseClient.from("reading_common_errors")
                .select {
                    filter {
                        eq("is_active", true)
                        if (aspectCategory != null) {
                            eq("aspect_category", aspectCategory.name.lowercase())
                        }
                    }
                    order("aspect_category", io.github.jan.supabase.postgrest.query.Order.ASCENDING)
                    order("error_code", io.github.jan.supabase.postgrest.query.Order.ASCENDING)
                }

            val errors = response.decodeList<ReadingCommonError>()

            // Cache result (30 minute TTL)
            CacheManager.put(cacheKey, errors, 30.minutes)

            println("✅ ReadingGuidanceRepository: Found ${errors.size} errors")
            return Result.success(errors)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get errors: ${e.message}")
            return Result.failure(e)
        }
    }

    // ========================================
    // GET PROGRESS TREND (last 6 months)
    // ========================================

    override suspend fun getProgressTrend(
        studentId: String
    ): Result<List<ReadingProgressSummary>> {
        try {
            // reading:trend:<studentId> falls under a prefix cleared by invalidateStudentCache, so
            // creating, updating or deleting one of the student's sessions drops it.
            val cacheKey = "reading:trend:$studentId"
            val cached = CacheManager.get<List<ReadingProgressSummary>>(cacheKey)
            if (cached != null) {
                println("✅ ReadingGuidanceRepository: Using cached trend")
                return Result.success(cached)
            }

            println("🔄 ReadingGuidanceRepository: Fetching trend for $studentId")

            // Selects the six newest summary rows by year then month, newest first. If every month
            // has a row, data up to March 2024 yields March 2024 back to October 2023. A student
            // with fewer rows gets fewer, and none gives an empty list, not a failure.
            val response = supabaseClient.from("reading_progress_summary")
                .select {
                    filter { eq("student_id", studentId) }
                    order("year", io.github.jan.supabase.postgrest.query.Order.DESCENDING)
                    order("month", io.github.jan.supabase.postgrest.query.Order.DESCENDING)
                    limit(6)
                }

            val trend = response.decodeList<ReadingProgressSummary>()
            // This uses the 60-minute PROGRESS_TREND_CACHE_TTL, unlike the fixed 15 and 30 minutes used above.
            CacheManager.put(cacheKey, trend, PROGRESS_TREND_CACHE_TTL)
            println("✅ ReadingGuidanceRepository: Trend found (${trend.size} months)")
            return Result.success(trend)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get trend: ${e.message}")
            return Result.failure(e)
        }
    }

    override suspend fun getSession(sessionId: String): Result<ReadingGuidanceSession> {
        return try {
            // The same text as CACHE_KEY_SESSION_PREFIX plus the id, so deleteSession and
            // updateSession clear exactly this entry.
            val cacheKey = "reading:session:$sessionId"
            CacheManager.get<ReadingGuidanceSession>(cacheKey)?.let {
                println("✅ ReadingGuidanceRepository: Using cached session")
                return Result.success(it)
            }

            println("🔄 ReadingGuidanceRepository: Fetching session $sessionId")

            // Changes made through deleteSession and updateSession clear this key; nothing else in
            // this class does.
            val response = supabaseClient.from("reading_guidance_sessions")
                .select {
                    filter {
                        eq("session_id", sessionId)
                    }
                }

            // Throws when no row matches, which ends up as a failure result below
            val session = response.decodeList<ReadingGuidanceSession>().first()

            CacheManager.put(cacheKey, session, CACHE_TTL)
            println("✅ ReadingGuidanceRepository: Session found")
            Result.success(session)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get session: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getStudentAspectErrors(
        studentId: String,
        year: Int,
        month: Int
    ): Result<List<AspectErrorBreakdown>> {
        return try {
            println("🌐 ReadingGuidanceRepository: Fetching aspect errors for student $studentId")
            // All three parameters are required here, and the list is returned without caching.
            // Decoding follows getAspectErrorDetails: parse the raw data, then decode with unknown
            // keys ignored.
            val params = buildJsonObject {
                put("p_student_id", studentId)
                put("p_year", year)
                put("p_month", month)
            }
            println("🔍 ReadingGuidanceRepository: Calling get_student_aspect_errors with params: $params")
            val response = supabaseClient.postgrest.rpc("get_student_aspect_errors", params)
            val json = Json.parseToJsonElement(response.data)
            val errors = Json { ignoreUnknownKeys = true }.decodeFromJsonElement<List<AspectErrorBreakdown>>(json)
            println("✅ ReadingGuidanceRepository: Got ${errors.size} aspect errors")
            Result.success(errors)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get student aspect errors: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getStudentAspectErrorDetails(
        studentId: String,
        aspectCategory: String,
        year: Int,
        month: Int
    ): Result<List<AspectErrorDetail>> {
        return try {
            println("🌐 ReadingGuidanceRepository: Fetching error details for student $studentId, aspect $aspectCategory")
            // The same pattern for one aspect of one student. aspectCategory is passed as the
            // caller's string with no case change, unlike getCommonErrors, which lowercases the
            // .name value.
            val params = buildJsonObject {
                put("p_student_id", studentId)
                put("p_aspect_category", aspectCategory)
                put("p_year", year)
                put("p_month", month)
            }
            println("🔍 ReadingGuidanceRepository: Calling get_student_aspect_error_details with params: $params")
            val response = supabaseClient.postgrest.rpc("get_student_aspect_error_details", params)
            val json = Json.parseToJsonElement(response.data)
            val details = Json { ignoreUnknownKeys = true }.decodeFromJsonElement<List<AspectErrorDetail>>(json)
            println("✅ ReadingGuidanceRepository: Got ${details.size} error details for student")
            Result.success(details)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get student error details: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getStudentFrequentErrors(
        studentId: String,
        limit: Int
    ): Result<List<ReadingCommonError>> {
        return try {
            println("🔄 ReadingGuidanceRepository: Fetching frequent errors for $studentId")
            // No source is queried here; the result is always empty
            val errors = emptyList<ReadingCommonError>()
            println("✅ ReadingGuidanceRepository: Found ${errors.size} frequent errors")
            Result.success(errors)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get frequent errors: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getStudentProgress(
        studentId: String, year: Int, month: Int
    ): Result<ReadingProgressSummary> {
        return try {
            // For example, student s1 in May 2024 gives reading:progress:s1:2024:5, which
            // invalidateStudentCache removes through its reading:progress:s1 prefix.
            val cacheKey = "reading:progress:$studentId:$year:$month"
            // The same key is also used by getStudentReadingProgress, so a value of another type is skipped
            (CacheManager.get(cacheKey) as? ReadingProgressSummary)?.let { cached ->
                println("✅ ReadingGuidanceRepository: Using cached progress")
                return Result.success(cached)
            }

            println("🔄 ReadingGuidanceRepository: Fetching progress for $studentId (RPC)")

            // Calls the same get_student_reading_progress RPC as getStudentReadingProgress, but
            // decodes the body as a single ReadingProgressSummary object. That other method
            // decodes a list of StudentReadingProgress and takes the first element.
            val result = supabaseClient.postgrest.rpc(
                "get_student_reading_progress",
                buildJsonObject {
                    put("p_student_id", studentId)
                    put("p_year", year)
                    put("p_month", month)
                }
            )

            // If the body does not match ReadingProgressSummary, decodeAs throws, and the catch
            // turns that into a failure without caching anything.
            val summary = result.decodeAs<ReadingProgressSummary>()
            CacheManager.put(cacheKey, summary, CACHE_TTL)

            println("✅ ReadingGuidanceRepository: Progress found")
            Result.success(summary)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get progress: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getStudentReadingHistory(
        studentId: String, limit: Int, offset: Int
    ): Result<List<ReadingHistoryItem>> {
        return try {
            println("🔄 ReadingGuidanceRepository: Fetching reading history for $studentId")

            // Each page is cached separately; for example, limit 20 and offset 0 give
            // reading:history:s1:20:0, and all of them share the reading:history:s1 prefix cleared
            // on student writes.
            val cacheKey = "reading:history:$studentId:$limit:$offset"
            // The cast checks only that the cached value is a List or null; its element types are
            // not checked here.
            @Suppress("UNCHECKED_CAST")
            (CacheManager.get(cacheKey) as List<ReadingHistoryItem>?)?.let { cached ->
                println("✅ ReadingGuidanceRepository: Using cached history")
                return Result.success(cached)
            }

            // Pagination goes to the RPC as p_limit and p_offset instead of a Postgrest range.
            val result = supabaseClient.postgrest.rpc(
                "get_student_reading_history",
                buildJsonObject {
                    put("p_student_id", studentId)
                    put("p_limit", limit)
                    put("p_offset", offset)
                }
            )

            val list = result.decodeList<ReadingHistoryItem>()
            CacheManager.put(cacheKey, list, 5.minutes)

            println("✅ ReadingGuidanceRepository: Found ${list.size} history items")
            Result.success(list)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get history: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getStudentReadingProgress(
        studentId: String,
        year: Int?,
        month: Int?
    ): Result<StudentReadingProgress> {
        return try {
            println("🔄 ReadingGuidanceRepository: Fetching reading progress for $studentId (year: $year, month: $month)")

            // Cache check (5-minute TTL)
            val cacheKey = "reading:progress:$studentId:$year:$month"
            // The same key is also used by getStudentProgress, so a value of another type is skipped
            (CacheManager.get(cacheKey) as? StudentReadingProgress)?.let { cached ->
                println("✅ ReadingGuidanceRepository: Using cached progress")
                return Result.success(cached)
            }

            // Unlike getStudentProgress, a null year or month is left out of the parameters. The
            // key then contains null text, for example reading:progress:s1:null:null, which still
            // falls under the reading:progress:s1 prefix.
            val params = buildJsonObject {
                put("p_student_id", studentId)

                year?.let { put("p_year", it) }
                month?.let { put("p_month", it) }
            }

            val result = supabaseClient.postgrest
                .rpc("get_student_reading_progress", params)

            // first() throws NoSuchElementException when the RPC returns an empty array, so that
            // case becomes a failure, not a default value.
            val progress = result.decodeList<StudentReadingProgress>().first()
            CacheManager.put(cacheKey, progress, 5.minutes)

            println("✅ ReadingGuidanceRepository: Got progress for $studentId")
            Result.success(progress)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get progress: ${e.message}")
            Result.failure(e)
        }
    }

    // ==================== SESSIONS QUERY OPERATIONS ====================

    /**
     * Get all reading guidance sessions for a student with pagination
     * Returns sessions ordered by date descending
     * @param limit Number of sessions to fetch
     * @param offset Number of sessions to skip for pagination
     */
    override suspend fun getStudentSessions(
        studentId: String,
        year: Int?,
        month: Int?,
        offset: Int,
        limit: Int
    ): Result<List<ReadingGuidanceSession>> {
        // For example, student s1, year 2024, no month, offset 0 and limit 20 give
        // reading:sessions:s1:2024:all:0:20.
        val cacheKey = "reading:sessions:$studentId:${year ?: "all"}:${month ?: "all"}:$offset:$limit"

        return try {
            // Check cache only for first page
            if (offset == 0) {
                // Only offset 0 reads or writes the cache, so every later page queries the table.
                val cached = CacheManager.get<List<ReadingGuidanceSession>>(cacheKey)
                if (cached != null) {
                    println("✅ $TAG: Using cached sessions")
                    return Result.success(cached)
                }
            }

            println("🔄 $TAG: Fetching sessions for student $studentId (offset: $offset, limit: $limit)")

            // range is inclusive at both ends, so offset 20 with limit 10 becomes range(20, 29),
            // which returns at most ten rows.
            val rangeEnd = offset + limit - 1

            val sessions = supabaseClient
                .from("reading_guidance_sessions")
                .select() {
                    filter {
                        eq("student_id", studentId)

                        // Add year filter if provided; both bounds go in one and(), as a second
                        // filter on the same column would be dropped from the request
                        if (year != null && month == null) {
                            // Year only: ISO date strings from 2024-01-01 inclusive up to
                            // 2025-01-01 exclusive.
                            and {
                                gte("session_date", LocalDate(year, 1, 1).toString())
                                lt("session_date", LocalDate(year + 1, 1, 1).toString())
                            }
                        }

                        // Add month filter if provided; it is a month of the given year, so it needs one
                        if (month != null && year != null) {
                            // Month within a year: year 2024 and month 12 give 2024-12-01 up to
                            // 2025-01-01, because plus(1, MONTH) rolls over into the next year. A
                            // month outside 1..12 makes LocalDate throw, which ends in a failure.
                            // A month without a year matches neither branch, so no date filter
                            // applies.
                            and {
                                gte("session_date", LocalDate(year, month, 1).toString())
                                lt("session_date", LocalDate(year, month, 1).plus(1, DateTimeUnit.MONTH).toString())
                            }
                        }
                    }
                    // The newest session_date comes first, and the range is applied after this
                    // order, so offset 0 starts at the latest session.
                    order("session_date", Order.DESCENDING)
                    range(offset.toLong(), rangeEnd.toLong())
                }
                .decodeList<ReadingGuidanceSession>()

            if (offset == 0) {
                CacheManager.put(cacheKey, sessions, SESSIONS_CACHE_TTL)
            }

            println("✅ $TAG: Found ${sessions.size} sessions")
            Result.success(sessions)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ $TAG: Failed to get sessions: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Get UNIFIED classroom reading analytics
     * Combines data from both reading guidance sessions AND memorizations
     * Optionally filter by year and month (null month = entire year)
     * Uses a PostgreSQL function for the aggregation
     */
    override suspend fun getUnifiedClassroomReadingAnalytics(
        classroomId: String,
        year: Int?,
        month: Int?
    ): Result<ClassroomReadingAnalytics> {
        return try {
            println("🔄 $TAG: Fetching UNIFIED classroom analytics for $classroomId (year: $year, month: $month)")

            // Null year or month is written into the key as text. No invalidation in this class
            // matches the reading:unified_analytics prefix.
            val cacheKey = "reading:unified_analytics:$classroomId:$year:$month"
            val cached = CacheManager.get<ClassroomReadingAnalytics>(cacheKey)
            if (cached != null) {
                println("✅ $TAG: Using cached unified analytics")
                return Result.success(cached)
            }

            // Call the PostgreSQL function
            val result = supabaseClient.postgrest.rpc(
                function = "get_unified_classroom_reading_analytics",
                parameters = buildJsonObject {
                    // As in getClassroomReadingAnalytics, null year and month are left out, and
                    // the RPC body is decoded as a single object.
                    put("p_classroom_id", classroomId)
                    if (year != null) put("p_year", year)
                    if (month != null) put("p_month", month)
                }
            ).decodeAs<ClassroomReadingAnalytics>()

            // Cache for 5 minutes
            CacheManager.put(cacheKey, result, 5.minutes)

            // dataSources is nullable, so the log prints null counts when the RPC leaves it out.
            println("✅ $TAG: Got unified analytics - ${result.totalErrors} total errors from ${result.dataSources?.liveSessionsCount} sessions + ${result.dataSources?.memorizationsWithErrorsCount} memorizations")
            Result.success(result)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ $TAG: Failed to get unified analytics: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Get unified student reading analytics
     * Combines data from both reading guidance sessions AND memorizations
     */
    override suspend fun getUnifiedStudentReadingAnalytics(
        studentId: String,
        year: Int?,
        month: Int?
    ): Result<StudentReadingAnalytics> {
        return try {
            println("🔄 $TAG: Fetching unified student analytics for $studentId (year: $year, month: $month)")

            // The reading:unified:student: prefix lies outside the sessions, progress, trend and
            // history prefixes that invalidateStudentCache clears.
            val cacheKey = "reading:unified:student:$studentId:$year:$month"
            val cached = CacheManager.get<StudentReadingAnalytics>(cacheKey)
            if (cached != null) {
                println("✅ $TAG: Using cached unified student analytics")
                return Result.success(cached)
            }

            // Call the PostgreSQL function
            val result = supabaseClient.postgrest.rpc(
                function = "get_unified_student_reading_analytics",
                parameters = buildJsonObject {
                    // This RPC's body is decoded as an array. first() takes its first element and
                    // throws, ending in a failure, when the array is empty.
                    put("p_student_id", studentId)
                    if (year != null) put("p_year", year)
                    if (month != null) put("p_month", month)
                }
            ).decodeList<StudentReadingAnalytics>().first()

            // Cache for 5 minutes
            CacheManager.put(cacheKey, result, 5.minutes)

            println("✅ $TAG: Got unified student analytics for $studentId")
            Result.success(result)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ $TAG: Failed to get unified student analytics: ${e.message}")
            Result.failure(e)
        }
    }

    // ============================================
    // ReadingGuidanceRepository Members
    // ============================================

    override suspend fun hasBookmark(evaluationId: String): Result<Boolean> {
        return try {
            // Answers through getBookmark, so it shares that method's cache. getOrNull maps a
            // failed lookup to null, which makes the result success(false), not a failure.
            val bookmark = getBookmark(evaluationId).getOrNull()
            Result.success(bookmark != null)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun refreshReadingDataNow(): Result<Unit> {
        return try {
            println("🔄 ReadingGuidanceRepository: Triggering manual data refresh...")

            // The RPC is called with no parameters. Its data is decoded into RefreshResult with
            // default Json settings, so any key RefreshResult does not declare makes decoding
            // throw.
            val result = supabaseClient.postgrest.rpc("refresh_reading_data_now")
            val refreshResult = Json.decodeFromJsonElement(
                RefreshResult.serializer(),
                Json.parseToJsonElement(result.data))

            // A reply with success false becomes a failure carrying the reply's message;
            // durationMs is only logged.
            if (refreshResult.success) {
                println("✅ ReadingGuidanceRepository: Data refreshed successfully")
                println("   - Duration: ${refreshResult.durationMs}ms")
                Result.success(Unit)
            } else {
                println("❌ ReadingGuidanceRepository: Refresh failed: ${refreshResult.message}")
                Result.failure(Exception(refreshResult.message))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to refresh data: ${e.message}")
            Result.failure(e)
        }
    }

    // ============================================
    // Annotation Management
    // ============================================

    override suspend fun saveAnnotations(
        evaluationId: String,
        annotations: List<QuranMarkAnnotation>
    ): Result<Unit> {
        return try {
            println("🔄 ReadingGuidanceRepository: Saving ${annotations.size} annotations for evaluation $evaluationId")

            // An empty list returns success before any request is made and without clearing the
            // annotation cache.
            if (annotations.isEmpty()) {
                println("✅ ReadingGuidanceRepository: No annotations to save")
                return Result.success(Unit)
            }

            // Each annotation becomes a map from column names to values. Fields derived from the
            // model are sent by their .name values, and evaluation_id always comes from the
            // argument, whatever evaluationId the annotation itself carries.
            val params = annotations.map { annotation ->
                mapOf(
                    "id" to annotation.id,
                    "evaluation_id" to evaluationId,
                    "page_number" to annotation.pageNumber,
                    "aspect_category" to annotation.aspectCategory?.name,
                    "mark_type" to annotation.markType.name,
                    "start_x" to annotation.coordinates.startX,
                    "start_y" to annotation.coordinates.startY,
                    "end_x" to annotation.coordinates.endX,
                    "end_y" to annotation.coordinates.endY,
                    "points" to annotation.coordinates.points,
                    "is_bookmark" to annotation.isBookmark,
                    "created_at" to annotation.createdAt,
                    "created_by" to annotation.createdBy,
                    "note" to annotation.note
                )
            }

            val postgrest = supabaseClient.postgrest
            // The nested map with Any? values is encoded by the client's configured serializer,
            // with typeOf supplying the full generic type. The resulting JSON string is parsed
            // back into a JsonObject for rpc, so the request body is one object whose
            // p_annotations key holds the array.
            val rpcParams = postgrest.serializer.encode(
                typeOf<Map<String, List<Map<String, Any?>>>>(),
                mapOf("p_annotations" to params)
            )

            postgrest.rpc(
                "save_annotations",
                Json.decodeFromString(JsonElement.serializer(), rpcParams).jsonObject
            )

            // Invalidate cache after save
            invalidateAnnotationCache(evaluationId)

            println("✅ ReadingGuidanceRepository: Saved ${annotations.size} annotations")
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to save annotations: ${e.message}")
            Result.failure(e)
        }
    }

    // ── Bookmarks ─────────────────────────────────────────────────────────────

    /**
     * Save a bookmark, replacing any existing bookmark for the same evaluation.
     */
    override suspend fun saveBookmark(
            bookmark: QuranMarkAnnotation
    ): Result<QuranMarkAnnotation> {
        // Replacement takes two requests: a delete of every bookmark row of the evaluation, then
        // an insert. If the insert fails, the method returns a failure with the earlier bookmark
        // already deleted and no cache cleared.
        return try {
            println(
                    "🔄 ReadingGuidanceRepository: Saving bookmark for evaluation ${bookmark.evaluationId}"
            )
            // Delete existing bookmark for this evaluation (if any)
            supabaseClient
                    .from(TABLE_ANNOTATIONS)
                    .delete {
                        filter {
                            eq("evaluation_id", bookmark.evaluationId)
                            eq("is_bookmark", true)
                        }
                    }
            // Insert new one
            val insertData = buildJsonObject {
                // The caller's id is sent as the row id. aspect_category is an explicit JSON null,
                // and mark_type is fixed to BOOKMARK regardless of bookmark.markType.
                put("id", bookmark.id)
                put("evaluation_id", bookmark.evaluationId)
                put("page_number", bookmark.pageNumber)
                put("aspect_category", null as String?)
                put("mark_type", "BOOKMARK")
                put("start_x", bookmark.coordinates.startX)
                put("start_y", bookmark.coordinates.startY)
                put("end_x", bookmark.coordinates.endX)
                put("end_y", bookmark.coordinates.endY)
                put("is_bookmark", true)
                put("created_by", bookmark.createdBy)
                put("note", bookmark.note)
            }
            val result =
                    supabaseClient
                            .from(TABLE_ANNOTATIONS)
                            .insert(insertData) { select() }
                            .decodeList<AnnotationDto>()
                            .first()
                            .toDomain()
            // ✅ Invalidate caches affected by bookmark changes
            CacheManager.invalidate("reading:bookmark:${bookmark.evaluationId}")
            // These keys are cleared only after the insert succeeded; a failure above skips them.
            invalidateAnnotationCache(bookmark.evaluationId)
            println("✅ ReadingGuidanceRepository: Bookmark saved")
            Result.success(result)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to save bookmark: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    // ── Sessions ──────────────────────────────────────────────────────────────

    override suspend fun updateSession(
            sessionId: String,
            teacherNotes: String?,
            nextTarget: String?
    ): Result<ReadingGuidanceSession> {
        return try {
            println("🔄 ReadingGuidanceRepository: Updating session $sessionId")
            // Only non-null arguments are written, so null leaves a column unchanged and cannot
            // clear it.
            // The columns are those createSession writes these values to.
            val updates = buildJsonObject {
                teacherNotes?.let { put("strengths_notes", it) }
                // nextTarget replaces the whole focus_areas_next_session array with a one-element
                // array, the same shape createSession writes.
                nextTarget?.let { putJsonArray("focus_areas_next_session") { add(it) } }
            }
            // The filter plus select() returns the updated rows. first() throws when no row has
            // that id, which gives a failure before any cache is touched.
            val updated =
                    supabaseClient
                            .from(TABLE_SESSIONS)
                            .update(updates) {
                                filter { eq("session_id", sessionId) }
                                select()
                            }
                            .decodeList<ReadingGuidanceSession>()
                            .first()
            // ✅ Invalidate session and student caches
            CacheManager.invalidate("reading:session:$sessionId")
            // studentId is read from the updated row, so unlike deleteSession no earlier
            // getSession call is needed.
            invalidateStudentCache(updated.studentId)
            println("✅ ReadingGuidanceRepository: Session updated")
            Result.success(updated)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to update session: ${e.message}")
            Result.failure(e)
        }
    }
}
