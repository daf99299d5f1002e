package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.AnnotationDto
import com.valtevex.valtevex.shared.model.ClassroomBreakdown
import com.valtevex.valtevex.shared.model.ClassroomMemorizationStats
import com.valtevex.valtevex.shared.model.ClassroomPointsAggregate
import com.valtevex.valtevex.shared.model.ClassroomTrendAnalysis
import com.valtevex.valtevex.shared.model.CompletedZiyadah
import com.valtevex.valtevex.shared.model.CreateCompletedZiyadahRequest
import com.valtevex.valtevex.shared.model.CreateMemorizationRequest
import com.valtevex.valtevex.shared.model.GroupAchievement
import com.valtevex.valtevex.shared.model.GroupBreakdown
import com.valtevex.valtevex.shared.model.GroupClassroomSummary
import com.valtevex.valtevex.shared.model.GroupPointsAggregate
import com.valtevex.valtevex.shared.model.GroupQualityOverview
import com.valtevex.valtevex.shared.model.GroupStudentNeedingAttention
import com.valtevex.valtevex.shared.model.GroupTopPerformer
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.MemorizationDto
import com.valtevex.valtevex.shared.model.MemorizationFilter
import com.valtevex.valtevex.shared.model.MemorizationLog
import com.valtevex.valtevex.shared.model.MemorizationSortBy
import com.valtevex.valtevex.shared.model.MemorizationStats
import com.valtevex.valtevex.shared.model.MemorizationWithErrorCountDto
import com.valtevex.valtevex.shared.model.PaginatedResponse
import com.valtevex.valtevex.shared.model.PaginationInfo
import com.valtevex.valtevex.shared.model.PaginationRequest
import com.valtevex.valtevex.shared.model.PointsLeaderboardResponse
import com.valtevex.valtevex.shared.model.PointsTrendData
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import com.valtevex.valtevex.shared.model.StudentMemorizationStats
import com.valtevex.valtevex.shared.model.StudentPointsMonthV2
import com.valtevex.valtevex.shared.model.StudentPointsToday
import com.valtevex.valtevex.shared.model.StudentPointsWeek
import com.valtevex.valtevex.shared.model.StudentProgress
import com.valtevex.valtevex.shared.model.StudentQualityStats
import com.valtevex.valtevex.shared.model.StudentRanking
import com.valtevex.valtevex.shared.model.StudentsNeedingAttention
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.TeamMemorizationStats
import com.valtevex.valtevex.shared.model.TodayStudentSubmission
import com.valtevex.valtevex.shared.model.TodaySubmissionDetail
import com.valtevex.valtevex.shared.model.TodaySubmissionsSummary
import com.valtevex.valtevex.shared.model.TrendLeaderboardResponse
import com.valtevex.valtevex.shared.model.UpdateMemorizationRequest
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.encode
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order
import io.github.jan.supabase.postgrest.rpc
import kotlin.reflect.typeOf
import kotlin.time.Clock
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Depends on supabaseClient for every query and function call, and on photoRepository only when a
 * memorization is deleted. The only instance state is groupAchievementCache. Breakdown entries
 * live in CacheManager, which is reached statically, so every instance shares them; achievement
 * entries belong to one instance.
 */
class MemorizationRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    private val photoRepository: StudentPhotoRepository
) : MemorizationRepository {
    // Group achievements with the time (ms) they were cached, keyed by group
    private val groupAchievementCache = mutableMapOf<String, Pair<GroupAchievement, Long>>()

    /**
     * Compared with an entry's age in milliseconds in getGroupAchievement; 300000 ms is 5 × 60 ×
     * 1000. Expired entries are not removed here. They stay in the map until a fresh fetch
     * overwrites the same key or clearGroupCaches drops them.
     */
    private val GROUP_ACHIEVEMENT_CACHE_TTL = 300000L // 5 minutes

    override suspend fun calculateMemorizationStats(
        studentId: String,
        year: Int,
        month: Int
    ): Result<MemorizationLog> {
        return Result.failure(Exception("Not implemented yet"))
    }

    /**
     * Returns the (juz, page order) pairs the student has submitted as ziyadah that fall in the
     * span from startJuz/startPageOrder through endJuz/endPageOrder, with both ends included. The
     * database filters only by student and category. The span test runs in isInRange on every
     * decoded row.
     */
    override suspend fun checkZiyadahCompletionInRange(
        studentId: String,
        startJuz: Int,
        startPageOrder: Int,
        endJuz: Int,
        endPageOrder: Int
    ): Result<Set<Pair<Int, Int>>> {
        try {
            println("🔄 Checking ziyadah completion in range for student: $studentId")
            println("📖 Range: Juz $startJuz Page $startPageOrder to Juz $endJuz Page $endPageOrder")

            // No range condition goes into the query, so each call downloads every ziyadah row of
            // the student. eq is an exact match, so only rows whose category is stored as
            // lowercase "ziyadah" are returned.
            val response = supabaseClient.from("memorizations")
                .select {
                    filter {
                        eq("student_id", studentId)
                        eq("category", "ziyadah")
                        // The field column contains the juz number and value contains the page order
                    }
                }

            // field and value are read as text and parsed only afterwards. A row with any other
            // content still decodes here and is dropped in the next step instead of failing the
            // whole call.
            val memorizationDtos = response.decodeList<MemorizationDto>()

            // Extract juz and page_order pairs that exist in database
            val allCompletedPages = memorizationDtos.mapNotNull { memo ->
                val juzValue = memo.field?.toIntOrNull()
                // toIntOrNull yields null for blank text, non-numeric text and numbers outside the
                // Int range; for example a value of "12a" or "" gives null.
                val pageOrderValue = memo.value?.toIntOrNull()
                // Both parts must parse. Field "30" with value "4" becomes (30, 4), while field
                // "30" with a null value is logged and skipped, so bad rows shrink the result
                // instead of turning it into a failure.
                if (juzValue != null && pageOrderValue != null) {
                    Pair(juzValue, pageOrderValue)
                } else {
                    println("⚠️ Invalid ziyadah data: field=${memo.field}, value=${memo.value}")
                    null
                }
            }

            // Filter pages that fall within the specified range
            val completedPages = allCompletedPages.filter { (juz, pageOrder) ->
                isInRange(juz, pageOrder, startJuz, startPageOrder, endJuz, endPageOrder)
            }.toSet()

            println("✅ Found ${completedPages.size} completed ziyadah pages in range:")
            completedPages.forEach { (juz, pageOrder) ->
                println("   📋 Juz $juz, Page Order $pageOrder")
            }

            // The result is a Set, so a page submitted twice appears once. No matching page gives
            // an empty set wrapped in success, not a failure.
            return Result.success(completedPages)

        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to check ziyadah completion in range - ${e.message}")
            return Result.failure(e)
        }
    }

    /**
     * Drops group-scoped data from both caches: achievement entries whose key begins with groupId,
     * and breakdown entries through invalidateGroupBreakdownCache. The next getGroupAchievement or
     * getGroupBreakdown call for the group then goes to the server.
     */
    override fun clearGroupCaches(groupId: String) {
        // The matching keys are copied into a list before removal, so the map is not modified
        // while its key set is being iterated. Achievement keys start with the group id followed
        // by "-", as built in getGroupAchievement.
        val keysToRemove = groupAchievementCache.keys.filter { it.startsWith(groupId) }
        keysToRemove.forEach { groupAchievementCache.remove(it) }

        invalidateGroupBreakdownCache(groupId)
        // The printed count covers only achievement entries. Breakdown entries removed from
        // CacheManager are not included in it.
        println("🗑️ MemorizationRepository: Cleared all local caches for group $groupId (${keysToRemove.size} entries)")
    }

    override suspend fun createCompletedZiyadah(
        request: CreateCompletedZiyadahRequest
    ): Result<CompletedZiyadah> {
        return Result.failure(Exception("Not implemented yet"))
    }

    /**
     * Inserts the request as one row, then builds the returned Memorization from the request
     * itself rather than from anything the server sends back.
     */
    override suspend fun createMemorization(request: CreateMemorizationRequest): Result<Memorization> {
        return try {
            println("🔄 Creating memorization for student: ${request.student_id}")

            // The insert response is not decoded, so server-assigned values such as the row id or
            // stored timestamps are never read. An error response surfaces as an exception and is
            // handled by the catch below.
            supabaseClient.from("memorizations")
                .insert(listOf(request))

            // No return value - just throw exception on failure
            println("✅ Memorization created successfully: ${request.memorization_id}")

            // Built locally only after the insert succeeds. id stays null and createdAt/updatedAt
            // come from the client clock, so they can differ from the stored row. Category and
            // submission entry are matched without regard to case: "Ziyadah" maps to ZIYADAH,
            // "Page" maps to PAGE, and any other text maps to null.
            val createdMemorization = Memorization(
                id = null,
                memorizationId = request.memorization_id,
                studentId = request.student_id,
                category = when(request.category.lowercase()) {
                    "ziyadah" -> SubmissionType.ZIYADAH
                    "murojaah" -> SubmissionType.MUROJAAH
                    else -> null
                },
                submissionEntry = request.submission_entry?.lowercase()?.let { entry ->
                    when(entry) {
                        "juz" -> com.valtevex.valtevex.shared.model.SubmissionEntry.JUZ
                        "ayat" -> com.valtevex.valtevex.shared.model.SubmissionEntry.AYAT
                        "page" -> com.valtevex.valtevex.shared.model.SubmissionEntry.PAGE
                        else -> null
                    }
                },
                field = request.field,
                value = request.value,
                recitingScore = request.reciting_score,
                memorizingScore = request.memorizing_score,
                createdAt = Clock.System.now(),
                updatedAt = Clock.System.now()
            )

            Result.success(createdMemorization)

        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to create memorization - ${e.message}")
            // A message containing "JSON input" is printed a second time on its own line. The
            // returned failure is the same either way.
            if (e.message?.contains("JSON input") == true) {
                println("JSON input: ${e.message}")
            }
            Result.failure(e)
        }
    }

    /**
     * Removes every annotation row linked to the memorization id in one delete request. Rows that
     * belong to other memorizations are untouched.
     */
    override suspend fun deleteAnnotationsForMemorization(memorizationId: String): Result<Unit> {
        return try {
            println("🗑️ MemorizationRepository: Deleting annotations for memorization $memorizationId")

            supabaseClient.from("quran_mark_annotations")
                .delete {
                    filter {
                        eq("memorization_id", memorizationId)
                    }
                }

            println("✅ MemorizationRepository: Deleted annotations successfully")
            Result.success(Unit)

        } catch (e: CancellationException) {
            // Cancellation is not treated as a failed delete. Rethrowing it lets the calling
            // coroutine end instead of receiving a Result.failure.
            throw e  // Re-throw cancellation
        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to delete annotations - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun deleteCompletedZiyadah(completedZiyadahId: String): Result<Unit> {
        return Result.failure(Exception("Not implemented yet"))
    }

// ========================================================================================
// MEMORIZATIONS CRUD
// ========================================================================================

override suspend fun deleteMemorization(memorizationId: String): Result<Unit> {
        // Runs in two steps: stored photos first, then the memorization row. A photo failure is
        // only logged, and the row is still deleted. If the row delete throws, the photos are
        // already gone and the result is a failure.
        return try {
            println("🔄 Deleting memorization with ID: $memorizationId")

            // 1. Delete photos from storage first; a failure here is only logged
            val photoDeleteResult = photoRepository.deletePhotosByMemorization(memorizationId)
            // isSuccess and exceptionOrNull are checked separately, so exactly one of the two log
            // lines prints for any photo result.
            if (photoDeleteResult.isSuccess) {
                println("✅ Deleted photos from storage")
            }
            photoDeleteResult.exceptionOrNull()?.let { error ->
                println("⚠️ Failed to delete photos from storage: ${error.message}")
            }

            // 2. Delete from database
            supabaseClient.from("memorizations")
                .delete {
                    // Filters on memorization_id, the same key used for photo deletion above and
                    // by the annotation methods, not on the id column.
                    filter {
                        eq("memorization_id", memorizationId)
                    }
                }

            println("✅ Successfully deleted memorization: $memorizationId")
            Result.success(Unit)

        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to delete memorization - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getAnnotationsForMemorization(memorizationId: String): Result<List<QuranMarkAnnotation>> {
        return try {
            println("🔄 MemorizationRepository: Fetching annotations for memorization $memorizationId")

            val response = supabaseClient.from("quran_mark_annotations")
                .select {
                    filter {
                        eq("memorization_id", memorizationId)
                    }
                }

            val annotations = response.decodeList<AnnotationDto>().map { it.toDomain() }
            println("✅ MemorizationRepository: Loaded ${annotations.size} annotations")

            Result.success(annotations)

        } catch (e: CancellationException) {
            throw e  // Re-throw cancellation
        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to get annotations - ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Fetches the classroom breakdown from the get_classroom_breakdown function, which must return
     * a single object that decodes as ClassroomBreakdown. year and month are forwarded unchanged,
     * including null.
     */
    override suspend fun getClassroomBreakdown(
        classroomId: String,
        year: Int?,
        month: Int?,
    ): Result<ClassroomBreakdown> {
        // Declared inside the method, so this call has its own parameter shape. The serialized
        // property names are the argument names the function receives, so renaming a property
        // changes what is sent.
        @Serializable
        data class RpcParams(
            val classroomId: String,
            val year: Int?,
            val month: Int?,
        )

        return try {
            val result = supabaseClient.postgrest.rpc(
                function = "get_classroom_breakdown",
                parameters = RpcParams(
                    classroomId = classroomId,
                    year = year,
                    month = month
                )
            ).decodeAs<ClassroomBreakdown>()
            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Failed to get classroom breakdown: ${e.message}")
            // The stack trace goes to standard error in addition to the message. The exception
            // itself is still returned inside the Result.
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getClassroomMemorizationStats(classroomId: String): Result<ClassroomMemorizationStats> {
        return Result.failure(Exception("Not implemented yet"))
    }

    /**
     * Follows the same call pattern as getClassroomBreakdown, using the
     * get_classroom_points_aggregate function. If the response does not decode as a single
     * ClassroomPointsAggregate object, the call returns a failure.
     */
    override suspend fun getClassroomPointsAggregate(
        classroomId: String,
        year: Int?,
        month: Int?,
    ): Result<ClassroomPointsAggregate> {
        @Serializable
        data class RpcParams(
            val classroomId: String,
            val year: Int?,
            val month: Int?,
        )

        return try {
            val result = supabaseClient.postgrest.rpc(
                function = "get_classroom_points_aggregate",
                parameters = RpcParams(
                    classroomId = classroomId,
                    year = year,
                    month = month
                )
            ).decodeAs<ClassroomPointsAggregate>()
            
            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Failed to get classroom points aggregate: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Requests one page of the classroom points ranking: limit rows starting at offset, with year
     * required and month optional. The function does the slicing, and its response carries the
     * page, totalStudents and its own offset.
     */
    override suspend fun getClassroomPointsLeaderboard(
        classroomId: String,
        year: Int,
        month: Int?,
        limit: Int,
        offset: Int,
    ): Result<PointsLeaderboardResponse> {
        @Serializable
        data class RpcParams(
            val classroomId: String,
            val year: Int,
            val month: Int?,
            val limit: Int,
            val offset: Int,
        )

        return try {
            val params = RpcParams(
                classroomId = classroomId,
                year = year,
                month = month,
                limit = limit,
                offset = offset
            )
            println("📊 Repository: Getting points leaderboard for $classroomId, year: $year, month: $month, limit: $limit, offset: $offset")
            
            val result = supabaseClient.postgrest.rpc(
                function = "get_classroom_points_leaderboard",
                parameters = params
            ).decodeAs<PointsLeaderboardResponse>()
            
            /**
             * The printed range is 1-based and uses the offset echoed by the server. An offset of
             * 20 with 10 students prints "21-30 of" the total, and an empty page at offset 20
             * prints "21-20".
             */
            println("✅ Repository: Loaded ${result.students.size} students (${result.offset + 1}-${result.offset + result.students.size} of ${result.totalStudents})")
            
            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Failed to get points leaderboard: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Returns per-student statistics for a classroom from get_classroom_memorization_stats,
     * decoded as a list. year and month may be null and are sent as given.
     */
    override suspend fun getClassroomStudentsStats(classroomId: String, year: Int?, month: Int?): Result<List<StudentMemorizationStats>> {
        return try {
            // Arguments of the get_classroom_memorization_stats RPC
            @Serializable
            data class RpcParams(
                val classroomId: String?,
                val year: Int?,
                val month: Int?
            )

            // Positional arguments follow the property order classroomId, year, month. Because
            // year and month are both Int?, swapping them would still compile.
            val params = RpcParams(classroomId, year, month)
            val client = supabaseClient.postgrest

            val rpcResult = client.rpc(
                function = "get_classroom_memorization_stats",
                parameters = params
            )

            // Decode the data from the RPC result with explicit type token
            val stats = rpcResult.decodeAs<List<StudentMemorizationStats>>()

            Result.success(stats)
        } catch (e: CancellationException) {
            // Don't catch cancellation - let it propagate so coroutine can stop cleanly
            throw e
        } catch (e: Exception) {
            println("\u274C Failed to get classroom students stats: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Same as getClassroomStudentsStats, but adds semester and calls
     * get_classroom_memorization_stats_by_period. All period arguments are optional and forwarded
     * unchanged.
     */
    override suspend fun getClassroomStudentsStatsByPeriod(
        classroomId: String,
        year: Int?,
        month: Int?,
        semester: Int?
    ): Result<List<StudentMemorizationStats>> {
        return try {
            // Arguments of the get_classroom_memorization_stats_by_period RPC
            @Serializable
            data class RpcParams(
                val classroomId: String?,
                val year: Int?,
                val month: Int?,
                val semester: Int?
            )

            // Arguments are positional in the order classroomId, year, month, semester. The three
            // Int? values can be swapped without a compile error.
            val params = RpcParams(classroomId, year, month, semester)
            val client = supabaseClient.postgrest

            val rpcResult = client.rpc(
                function = "get_classroom_memorization_stats_by_period",
                parameters = params
            )

            // Decode the data from the RPC result with explicit type token
            val stats = rpcResult.decodeAs<List<StudentMemorizationStats>>()

            Result.success(stats)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("\u274C Failed to get classroom students stats by period: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Returns points trend rows for a classroom from get_classroom_points_trend. periodType is a
     * free-form string sent as is, so the database function decides which values it accepts.
     */
    override suspend fun getClassroomPointsTrend(
        classroomId: String,
        year: Int?,
        month: Int?,
        periodType: String
    ): Result<List<PointsTrendData>> {
        return try {
            // Arguments of the get_classroom_points_trend RPC
            @Serializable
            data class RpcParams(
                val classroomId: String?,
                val year: Int?,
                val month: Int?,
                val periodType: String?
            )

            val params = RpcParams(classroomId, year, month, periodType)
            val client = supabaseClient.postgrest

            val rpcResult = client.rpc(
                function = "get_classroom_points_trend",
                parameters = params
            )

            val trendData = rpcResult.decodeAs<List<PointsTrendData>>()

            Result.success(trendData)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("\u274C Failed to get classroom points trend: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getCompletedZiyadah(completedZiyadahId: String): Result<CompletedZiyadah> {
        return Result.failure(Exception("Not implemented yet"))
    }

    override suspend fun getCompletedZiyadahsByStudent(studentId: String): Result<List<CompletedZiyadah>> {
        return Result.success(emptyList())
    }

    /**
     * Fetches one page of the classroom trend ranking. Here the parameter class renames its
     * properties with SerialName, so the function receives p_classroom_id, p_year, p_semester,
     * p_limit and p_offset whatever the Kotlin names are.
     */
    override suspend fun getClassroomTrendLeaderboard(
        classroomId: String,
        year: Int,
        semester: Int?,
        limit: Int,
        offset: Int
    ): Result<TrendLeaderboardResponse> {
        /**
         * Parameters for the get_classroom_trend_leaderboard RPC function
         */
        @Serializable
        data class RpcParams(
            @kotlinx.serialization.SerialName("p_classroom_id")
            val classroomUuid: String,
            @kotlinx.serialization.SerialName("p_year")
            val yearParam: Int,
            @kotlinx.serialization.SerialName("p_semester")
            val semesterParam: Int? = null,  // Optional semester parameter
            @kotlinx.serialization.SerialName("p_limit")
            val limitCount: Int,
            @kotlinx.serialization.SerialName("p_offset")
            val offsetCount: Int = 0
        )

        return try {
            /**
             * A null semester is sent as is. The log below labels that case as a whole year.
             */
            val params = RpcParams(
                classroomUuid = classroomId,
                yearParam = year,
                semesterParam = semester,
                limitCount = limit,
                offsetCount = offset
            )

            /**
             * semester = 2 gives "Semester 2 " followed by the year. A null semester gives "Year "
             * followed by the year.
             */
            val periodDescription = if (semester != null) "Semester $semester $year" else "Year $year"
            println("📊 Repository: Getting trend leaderboard for $classroomId, $periodDescription, limit: $limit, offset: $offset")

            val response = supabaseClient.postgrest.rpc(
                function = "get_classroom_trend_leaderboard",
                parameters = params
            )

            val result = response.decodeAs<TrendLeaderboardResponse>()
            /**
             * Uses the same 1-based range printout as the points leaderboard: the server offset
             * plus one, through offset plus page size.
             */
            println("✅ Repository: Loaded ${result.students.size} students for trend (${result.offset + 1}-${result.offset + result.students.size} of ${result.totalStudents})")

            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Failed to get trend leaderboard: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Calls get_classroom_trend_analysis with all four arguments required, semester included, and
     * decodes one ClassroomTrendAnalysis object. getGroupTrendAnalysis returns the same type for a
     * group and accepts a null semester.
     */
    override suspend fun getClassroomTrendAnalysis(
        classroomId: String,
        year: Int,
        periodType: String,
        semester: Int
    ): Result<ClassroomTrendAnalysis> {
        /**
         * Parameters for the get_classroom_trend_analysis RPC function
         */
        @Serializable
        data class RpcParams(
            @kotlinx.serialization.SerialName("p_classroom_id")
            val p_classroom_id: String,
            @kotlinx.serialization.SerialName("p_year")
            val p_year: Int,
            @kotlinx.serialization.SerialName("p_period_type")
            val p_period_type: String,
            @kotlinx.serialization.SerialName("p_semester")
            val p_semester: Int
        )

        return try {
            val params = RpcParams(
                p_classroom_id = classroomId,
                p_year = year,
                p_period_type = periodType,
                p_semester = semester
            )

            println("📊 Repository: Getting classroom trend analysis for $classroomId, year: $year, type: $periodType, semester: $semester")

            val response = supabaseClient.postgrest.rpc(
                function = "get_classroom_trend_analysis",
                parameters = params
            )

            val trendAnalysis = response.decodeAs<ClassroomTrendAnalysis>()

            println("✅ Repository: Loaded classroom trend analysis")
            Result.success(trendAnalysis)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Repository: Failed to get classroom trend analysis: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Derives the count from getMemorization rather than querying annotations directly, so it
     * succeeds only when that lookup succeeds.
     */
    override suspend fun getErrorCountForMemorization(memorizationId: String): Result<Int> {
        return try {
            println("🔍 MemorizationRepository: Getting error count for memorization $memorizationId")

            val result = getMemorization(memorizationId)

            // A failed lookup is returned as it is; a null count reports success with 0.
            val errorCount = result.getOrElse { return Result.failure(it) }.errorCount ?: 0

            println("✅ MemorizationRepository: Found $errorCount errors")
            Result.success(errorCount)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to get error count - ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Returns the group's achievement toward targetPoints for one month. A cached entry for the
     * same group, period and target is used while it is younger than GROUP_ACHIEVEMENT_CACHE_TTL.
     * Otherwise the value is fetched from get_group_achievement_percentage and stored with the
     * time read at the start of this call.
     */
    override suspend fun getGroupAchievement(groupId: String, year: Int?, month: Int?, targetPoints: Int): Result<GroupAchievement> {
        return try {
            // Read once, before the cache check, and reused as the stored timestamp. An entry's
            // age is therefore measured from the start of the call that fetched it, not from when
            // the response arrived.
            val currentTime = kotlin.time.Clock.System.now().toEpochMilliseconds()
            // Null year or month fall back to the current local year and month, both here and in
            // the params below. A null call and an explicit call for the same period therefore
            // share one entry, e.g. "g1-2025-11-100".
            val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
            val effectiveYear = year ?: today.year
            // monthNumber runs from 1 to 12, so a null month during the eleventh month of the year
            // yields 11.
            val effectiveMonth = month ?: today.monthNumber
            // targetPoints is part of the key. The same group and month with a different target is
            // a separate entry and needs a separate fetch.
            val cacheKey = "${groupId}-${effectiveYear}-${effectiveMonth}-${targetPoints}"

            // Check cache first
            groupAchievementCache[cacheKey]?.let { (cached, timestamp) ->
                val cacheAge = currentTime - timestamp
                // The comparison is strictly less than, so an entry exactly 300000 ms old counts
                // as expired and is refetched. An expired entry is simply overwritten once the
                // fetch succeeds.
                if (cacheAge < GROUP_ACHIEVEMENT_CACHE_TTL) {
                    println("✅ Repository: Using cached group achievement for $cacheKey")
                    // The return inside let leaves getGroupAchievement directly with the cached
                    // value, and the function is not called.
                    return Result.success(cached)
                }
            }

            // Fetch from Supabase RPC if not cached
            println("🔄 Repository: Fetching group achievement from Supabase...")

            // RPC arguments of get_group_achievement_percentage
            @Serializable
            data class Params(
                val p_group_id: String,
                val p_year: Int,
                val p_month: Int,
                val p_target_points: Int
            )

            // Sends the effective year and month, never null, so the period the function computes
            // always matches the cache key.
            val params = Params(
                p_group_id = groupId,
                p_year = effectiveYear,
                p_month = effectiveMonth,
                p_target_points = targetPoints
            )

            // Arguments are positional: the function name first, then the parameter object.
            val result = supabaseClient.postgrest.rpc("get_group_achievement_percentage", params)
            val achievementData = result.decodeAs<GroupAchievement>()

            // Cache the result
            groupAchievementCache[cacheKey] = Pair(achievementData, currentTime)

            println("✅ Repository: Group achievement loaded (${achievementData.achievementPercentage}%)")
            Result.success(achievementData)
        } catch (e: CancellationException) {
            throw e // Rethrow to propagate cancellation
        } catch (e: Exception) {
            println("❌ Repository: Failed to get group achievement: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Returns the group's breakdown for one month from CacheManager when present. Otherwise it
     * calls get_group_breakdown and stores the result for 5 minutes. CacheManager handles expiry,
     * and invalidateGroupBreakdownCache removes entries early.
     */
    override suspend fun getGroupBreakdown(groupId: String, year: Int, month: Int): Result<GroupBreakdown> {
        return try {
            // Check cache first - instant return if cached
            val cacheKey = CacheKeys.groupBreakdown(groupId, year, month)
            // On a miss, the nullable cast yields null. A non-null value of another type stored
            // under the key would throw instead, and the catch turns that into a failure.
            val cachedBreakdown = CacheManager.get(cacheKey) as GroupBreakdown?

            if (cachedBreakdown != null) {
                println("✅ Repository: Using cached group breakdown for $year-$month")
                return Result.success(cachedBreakdown)
            }

            // If not cached, fetch from server
            println("🔄 Repository: Fetching group breakdown from Supabase for $year-$month...")

            // RPC arguments of get_group_breakdown
            @Serializable
            data class Params(
                val p_group_id: String,
                val p_year: Int,
                val p_month: Int
            )

            // Unlike getGroupAchievement, year and month are required here and are not defaulted
            // to the current month.
            val params = Params(
                p_group_id = groupId,
                p_year = year,
                p_month = month
            )

            val result = supabaseClient.postgrest.rpc("get_group_breakdown", params)
            val breakdown = result.decodeAs<GroupBreakdown>()

            // Cache the result for future instant retrieval (5 minute TTL)
            CacheManager.put(cacheKey, breakdown, ttl = 5.minutes)

            println("✅ Repository: Group breakdown loaded and cached for $year-$month")
            Result.success(breakdown)
        } catch (e: CancellationException) {
            throw e // Rethrow to propagate cancellation
        } catch (e: Exception) {
            println("❌ Repository: Failed to get group breakdown: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Fetches the per-classroom summary for one month of a group. It is always fetched from the
     * server and never cached.
     */
    override suspend fun getGroupClassroomsSummary(groupId: String, year: Int, month: Int): Result<List<GroupClassroomSummary>> {
        return try {
            println("🔄 Repository: Fetching classrooms summary...")

            // RPC arguments of get_group_classrooms_summary
            @Serializable
            data class Params(
                val p_group_id: String,
                val p_year: Int,
                val p_month: Int
            )

            val params = Params(p_group_id = groupId, p_year = year, p_month = month)
            val result = supabaseClient.postgrest.rpc("get_group_classrooms_summary", params)
            val classrooms = result.decodeAs<List<GroupClassroomSummary>>()
            println("✅ Repository: Loaded ${classrooms.size} classrooms")
            Result.success(classrooms)
        } catch (e: CancellationException) {
            throw e // Rethrow to propagate cancellation
        } catch (e: Exception) {
            println("❌ Repository: Failed to get classrooms summary: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Same summary over a span of months within one year. The parameter class has no SerialName,
     * so the function receives groupId, year, startMonth and endMonth under those names. The
     * function decides whether the span includes its end months.
     */
    override suspend fun getGroupClassroomsSummaryRange(
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int
    ): Result<List<GroupClassroomSummary>> {
        // Arguments of the get_group_classrooms_summary_range remote procedure
        @Serializable
        data class Params(
            val groupId: String,
            val year: Int,
            val startMonth: Int,
            val endMonth: Int
        )

        return try {
            println("🔄 Repository: Fetching classrooms summary for range $startMonth-$endMonth...")
            
            /**
             * Arguments are positional in the order groupId, year, startMonth, endMonth, so
             * swapping the two month arguments would still compile.
             */
            val params = Params(groupId, year, startMonth, endMonth)
            val response = supabaseClient.postgrest.rpc(
                "get_group_classrooms_summary_range",
                params
            ).decodeList<GroupClassroomSummary>()
            
            println("✅ Repository: Loaded ${response.size} classrooms for range")
            
            Result.success(response)
        } catch (e: Exception) {
            // A single catch handles both cases: cancellation is rethrown first, and any other
            // exception becomes a failure.
            if (e is CancellationException) throw e
            println("❌ Repository: Failed to get classrooms summary range: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Fetches group-wide points totals from get_group_points_aggregate. year and month are
     * optional and forwarded as given.
     */
    override suspend fun getGroupPointsAggregate(
        groupId: String,
        year: Int?,
        month: Int?
    ): Result<GroupPointsAggregate> {
        // Arguments of the get_group_points_aggregate remote procedure
        @Serializable
        data class RpcParams(
            val groupId: String,
            val year: Int?,
            val month: Int?
        )

        return try {
            val r = supabaseClient.postgrest.rpc(
                "get_group_points_aggregate",
                RpcParams(groupId, year, month)
            )
            Result.success(r.decodeAs<GroupPointsAggregate>())
        } catch (e: Exception) {
            println("❌ Failed to get group points aggregate: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Fetches the group quality overview from get_group_quality_overview. year and month are
     * optional, and the response must decode as one GroupQualityOverview object.
     */
    override suspend fun getGroupQualityOverview(
        groupId: String,
        year: Int?,
        month: Int?
    ): Result<GroupQualityOverview> {
        // Arguments of the get_group_quality_overview remote procedure
        @Serializable
        data class RpcParams(
            val groupId: String,
            val year: Int?,
            val month: Int?
        )

        return try {
            val r = supabaseClient.postgrest.rpc(
                "get_group_quality_overview",
                RpcParams(groupId, year, month)
            )
            Result.success(r.decodeAs<GroupQualityOverview>())
        } catch (e: Exception) {
            println("❌ Failed to get group quality overview: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Builds its arguments from the file-level NeedingAttentionParams, whose p_ property names are
     * the argument names of get_group_students_needing_attention. limit is passed through as
     * p_limit.
     */
    override suspend fun getGroupStudentsNeedingAttention(
        groupId: String,
        year: Int,
        month: Int,
        limit: Int
    ): Result<List<GroupStudentNeedingAttention>> {
        return try {
            println("🔄 Repository: Fetching students needing attention (limit: $limit)...")

            val params = NeedingAttentionParams(
                p_group_id = groupId,
                p_year = year,
                p_month = month,
                p_limit = limit
            )

            // The empty trailing block adds no request options, so the call behaves as it would
            // without it.
            val result = supabaseClient.postgrest.rpc(
                "get_group_students_needing_attention",
                params
            ) { }

            val students = result.decodeList<GroupStudentNeedingAttention>()
            println("✅ Repository: Loaded ${students.size} students needing attention")
            Result.success(students)
        } catch (e: CancellationException) {
            throw e // Preserve coroutine cancellation
        } catch (e: Exception) {
            println("❌ Repository: Failed to get students needing attention: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Fetches top performers without paging: TopPerformersRpcParams has optional year and month
     * and no offset argument.
     */
    override suspend fun getGroupTopPerformers(
        groupId: String,
        year: Int?,
        month: Int?,
        limit: Int
    ): Result<List<GroupTopPerformer>> {
        return try {
            val params = TopPerformersRpcParams(
                p_group_id = groupId,
                p_year = year,
                p_month = month,
                p_limit = limit
            )

            val result = supabaseClient.postgrest.rpc(
                "get_group_top_performers",
                params
            ) { }

            Result.success(result.decodeList<GroupTopPerformer>())
        } catch (e: Exception) {
            println("❌ Failed to get group top performers: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Pages through top performers over startMonth..endMonth of one year, sending limit and offset
     * through TopPerformersRangeParams.
     */
    override suspend fun getGroupTopPerformersRange(
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int,
        limit: Int,
        offset: Int
    ): Result<List<GroupTopPerformer>> {
        return try {
            println("🔄 Repository: Fetching top $limit performers for range $startMonth-$endMonth (offset: $offset)...")

            val params = TopPerformersRangeParams(
                p_group_id = groupId,
                p_year = year,
                p_start_month = startMonth,
                p_end_month = endMonth,
                p_limit = limit,
                p_offset = offset
            )

            val result = supabaseClient.postgrest.rpc(
                "get_group_top_performers_range",
                params
            ) { }

            val performers = result.decodeList<GroupTopPerformer>()
            println("✅ Repository: Loaded ${performers.size} top performers for range")
            Result.success(performers)
        } catch (e: CancellationException) {
            throw e // Preserve coroutine cancellation
        } catch (e: Exception) {
            println("❌ Repository: Failed to get top performers range: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Calls the same get_group_top_performers function as getGroupTopPerformers, but adds p_offset
     * and requires year and month. That function is therefore called with four arguments from one
     * method and five from the other.
     */
    override suspend fun getGroupTopPerformersV2(
        groupId: String,
        year: Int,
        month: Int,
        limit: Int,
        offset: Int
    ): Result<List<GroupTopPerformer>> {
        // Arguments of the get_group_top_performers RPC
        @Serializable
        data class Params(
            val p_group_id: String?,
            val p_year: Int,
            val p_month: Int?,
            val p_limit: Int,
            val p_offset: Int
        )

        return try {
            println("🔄 Repository: Fetching top $limit performers (offset: $offset)...")

            /**
             * Arguments are positional in the order group, year, month, limit, offset. Swapping
             * limit and offset would still compile.
             */
            val result = supabaseClient.postgrest.rpc(
                "get_group_top_performers",
                Params(groupId, year, month, limit, offset)
            )

            // ✅ Use result.decodeList<T>()
            val performers = result.decodeList<GroupTopPerformer>()

            println("✅ Repository: Loaded ${performers.size} top performers")
            Result.success(performers)

        } catch (e: kotlinx.coroutines.CancellationException) {
            // ✅ CRITICAL: Don't catch expected cancellations
            throw e // Let it cancel - this is normal!
        } catch (e: Exception) {
            println("❌ Repository: Failed to get top performers: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Fetches group-level trend analysis from get_group_trend_analysis and decodes it into the
     * same ClassroomTrendAnalysis type used for classrooms. semester may be null here.
     */
    override suspend fun getGroupTrendAnalysis(
        groupId: String,
        year: Int,
        periodType: String,
        semester: Int?
    ): Result<ClassroomTrendAnalysis> {
        // Arguments of the get_group_trend_analysis RPC
        @Serializable
        data class Params(
            val p_group_id: String?,
            val p_year: Int,
            val p_period_type: String,
            val p_semester: Int?
        )

        return try {
            println("🔄 Repository: Fetching group trend analysis (semester: $semester)...")

            val result = supabaseClient.postgrest.rpc(
                "get_group_trend_analysis",
                Params(groupId, year, periodType, semester)
            )

            // ✅ Decode the single object response directly
            val analysis = result.decodeAs<ClassroomTrendAnalysis>()

            println("✅ Repository: Loaded group trend analysis")
            Result.success(analysis)

        } catch (e: kotlinx.coroutines.CancellationException) {
            // ✅ CRITICAL: Don't catch expected cancellations
            throw e // Let it cancel - this is normal!
        } catch (e: Exception) {
            println("❌ Repository: Failed to get group trend analysis: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Returns at most one memorization: the student's newest row whose submission_entry is page.
     * All of the student's rows are downloaded, and the entry filter, ordering and limit run on
     * the client. The comparison is against "PAGE".lowercase(), which is "page", and it is case
     * sensitive, so a row stored as "Page" is skipped.
     */
    override suspend fun getLatestMemorizationByStudent(studentId: String): Result<List<Memorization>> = try {
        println("🔄 Fetching latest memorization for student: $studentId")

        // Get all memorizations for this student sorted by date descending, limit 1
        val result = supabaseClient.from("memorizations")
            .select {
                filter {
                    // Only student_id is filtered in the database. The entry type is checked
                    // afterwards on the decoded rows.
                    eq("student_id", studentId)
                }
            }
            .decodeList<MemorizationDto>()
            .filter { it.submission_entry == "PAGE".lowercase() }
            .sortedByDescending { it.created_at }
            .take(1)
            .map { it.toDomain() }

        // The list has zero or one element. It is empty when the student has no page-entry rows at
        // all.
        println("✅ Found ${result.size} latest memorization(s)")
        result.forEach { memorization ->
            println("📋 Memorization: ${memorization.category?.name} - Juz ${memorization.field}, Page ${memorization.value}")
        }

        Result.success(result)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        println("❌ MemorizationRepository: Failed to get memorizations by student - ${e.message}")
        Result.failure(e)
    }

    override suspend fun getMemorization(
        memorizationId: String
    ): Result<Memorization> {
        return Result.failure(Exception("Not implemented yet"))
    }

    override suspend fun getMemorizationLog(
        studentId: String,
        year: Int,
        month: Int
    ): Result<MemorizationLog?> {
        return Result.success(null)
    }

    override suspend fun getMemorizationLogsByStudent(
        studentId: String
    ): Result<List<MemorizationLog>> {
        return Result.success(emptyList())
    }

    /**
     * Returns the student's memorizations of one category, ordered by MemorizationComparator on
     * the DTOs before they are mapped to the domain model.
     */
    override suspend fun getMemorizationsByCategory(
        studentId: String,
        category: SubmissionType
    ): Result<List<Memorization>> {
        return try {
            println("🔄 Fetching memorizations by category for student: $studentId, category: ${category.name}")

            val memorizations = supabaseClient.from("memorizations")
                .select {
                    filter {
                        eq("student_id", studentId)
                        // The enum name is lowercased to match the stored values; for example,
                        // MUROJAAH becomes "murojaah".
                        eq("category", category.name.lowercase())
                    }
                }
                .decodeList<MemorizationDto>()
                .sortedWith(MemorizationComparator())
                .map { it.toDomain() }

            println("✅ Found ${memorizations.size} memorization(s) for category ${category.name}")
            Result.success(memorizations)
        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to get memorizations by category - ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Pages through a classroom's memorizations with two requests. The first counts matching rows;
     * the second fetches one page with filtering, ordering and range applied on the server. Rows
     * are tied to the classroom through an inner join on students.
     */
    override suspend fun getMemorizationsByClassroomPaginated(
        classroomId: String,
        pagination: PaginationRequest,
        filter: MemorizationFilter
    ): Result<PaginatedResponse<Memorization>> {
        return try {
            println("🔄 Fetching paginated memorizations for classroom: $classroomId, page: ${pagination.page}, limit: ${pagination.limit}")

            val offset = pagination.offset
            // range takes inclusive bounds, so the last index is offset + limit - 1. With an
            // offset of 20 and a limit of 10, rows 20 to 29 are requested.
            val end = offset + pagination.limit - 1

            // Get total count with filters
            val countResponse = supabaseClient.from("memorizations")
                .select(columns = Columns.raw("""
                    id,
                    student:students!inner(classroom_id)
                """.trimIndent())) {
                    // The !inner join drops memorizations that have no matching student row, so
                    // student.classroom_id can filter by classroom. These filters must stay
                    // identical to the page query below, or the total and the pages will disagree.
                    filter {
                        // Filters on the joined table's column through the student alias declared
                        // in the select above.
                        eq("student.classroom_id", classroomId)
                        // Each optional filter is added only when its field is set. A null field
                        // adds nothing, so an empty filter matches every memorization in the
                        // classroom.
                        filter.category?.let { eq("category", it.name.lowercase()) }
                        filter.submissionEntry?.let { eq("submission_entry", it.name.lowercase()) }
                        // gte and lte make both date bounds inclusive. A row created exactly at
                        // startDate or endDate is kept.
                        filter.startDate?.let { gte("created_at", it) }
                        filter.endDate?.let { lte("created_at", it) }
                    }
                }
                .decodeList<CountDto>()

            // The total is the number of rows the count query returned. That query downloads one
            // small row per match instead of asking the server for a count.
            val totalCount = countResponse.size
            println("📊 Total count: $totalCount")

            // Fetch memorizations
            val memorizations = supabaseClient.from("memorizations")
                .select(columns = Columns.raw("""
                    *,
                    student:students!inner(
                        student_id,
                        name,
                        classroom_id,
                        created_at
                    )
                """.trimIndent())) {
                    filter {
                        eq("student.classroom_id", classroomId)
                        filter.category?.let { eq("category", it.name.lowercase()) }
                        filter.submissionEntry?.let { eq("submission_entry", it.name.lowercase()) }
                        filter.startDate?.let { gte("created_at", it) }
                        filter.endDate?.let { lte("created_at", it) }
                    }
                    // Ordering is applied on the server before range, so each page is a slice of
                    // the sorted result. The same sortBy must be used across pages for them to
                    // line up.
                    when (filter.sortBy) {
                        MemorizationSortBy.CATEGORY_ASC -> order("category", io.github.jan.supabase.postgrest.query.Order.ASCENDING)
                        MemorizationSortBy.CATEGORY_DESC -> order("category", io.github.jan.supabase.postgrest.query.Order.DESCENDING)
                        MemorizationSortBy.CREATED_AT_ASC -> order("created_at", io.github.jan.supabase.postgrest.query.Order.ASCENDING)
                        MemorizationSortBy.CREATED_AT_DESC -> order("created_at", io.github.jan.supabase.postgrest.query.Order.DESCENDING)
                        MemorizationSortBy.SUBMISSION_ENTRY_ASC -> order("submission_entry", io.github.jan.supabase.postgrest.query.Order.ASCENDING)
                        MemorizationSortBy.SUBMISSION_ENTRY_DESC -> order("submission_entry", io.github.jan.supabase.postgrest.query.Order.DESCENDING)
                    }
                    // Bounds are converted to Long, which is the type range takes. The end index
                    // is inclusive, as computed above.
                    range(offset.toLong(), end.toLong())
                }
                .decodeList<MemorizationDto>()

            // Built from the separately counted total, not from the size of this page. The last
            // page can hold fewer than limit rows while totalPages stays correct.
            val paginationInfo = PaginationInfo.create(pagination.page, totalCount, pagination.limit)

            println("✅ Fetched ${memorizations.size} memorizations for classroom (page ${pagination.page}/${paginationInfo.totalPages})")

            Result.success(
                PaginatedResponse(
                    data = memorizations.map { it.toDomain() },
                    pagination = paginationInfo
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to get paginated memorizations by classroom - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Table name read by getMemorizationsByStudent, getMemorizationsCount and
     * getTodaySubmissionsSummary; other methods spell the same name inline.
     */
    companion object {
        private const val TABLE_NAME = "memorizations"
    }

    // =========================================================================
    // Student-scoped reads
    // =========================================================================

    override suspend fun getMemorizationsByStudent(studentId: String): Result<List<Memorization>> =
        try {
            // Returns every memorization of the student in MemorizationComparator order, with no
            // category or entry filter. A student with no rows gives an empty list wrapped in
            // success.
            println("🔄 Fetching latest memorization for student: $studentId")

            val response = supabaseClient.from(TABLE_NAME)
                .select {
                    filter { eq("student_id", studentId) }
                }
            // Rows are sorted as DTOs, before mapping, so the comparator sees the raw stored
            // fields.
            val data = response.decodeList<MemorizationDto>()
                .sortedWith(MemorizationComparator())
            val memorizations = data.map { it.toDomain() }

            Result.success(memorizations)
        } catch (c: CancellationException) {
            throw c
        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to get memorizations by student - ${e.message}")
            Result.failure(e)
        }

    /**
     * Returns the total count of memorizations for a student that match [filter].
     */
    override suspend fun getMemorizationsCount(
        studentId: String,
        filter: MemorizationFilter
    ): Result<Int> = try {
        // The count is the size of the decoded list, so every matching row is transferred and
        // decoded in full. No matches give 0.
        println("🔄 Counting memorizations for student: $studentId")

        val response = supabaseClient.from(TABLE_NAME)
            .select {
                filter {
                    eq("student_id", studentId)
                    // Each set field of the filter adds one condition; null fields add nothing, so
                    // an empty filter counts every row of the student.
                    filter.category?.let { eq("category", it.name.lowercase()) }
                    filter.submissionEntry?.let { eq("submission_entry", it.name.lowercase()) }
                    // Both date bounds are inclusive, as in the paginated queries, so the count
                    // agrees with the pages built from the same filter.
                    filter.startDate?.let { gte("created_at", it) }
                    filter.endDate?.let { lte("created_at", it) }
                }
            }
        val count = response.decodeList<MemorizationDto>().size

        println("✅ Total memorizations count: $count")
        Result.success(count)
    } catch (e: Exception) {
        println("❌ MemorizationRepository: Failed to count memorizations - ${e.message}")
        Result.failure(e)
    }

    /**
     * Same table name as TABLE_NAME. Only getMemorizationsPaginated reads this one.
     */
    private val tableName = "memorizations"

    /**
     * Get paginated list of memorizations for a student with filters and sorting
     * Fetches all matching records from the database and sorts/paginates on Kotlin side
     */
    override suspend fun getMemorizationsPaginated(
        studentId: String,
        pagination: PaginationRequest,
        filter: MemorizationFilter,
    ): Result<PaginatedResponse<Memorization>> =
        try {
            // Unlike getMemorizationsByClassroomPaginated, sorting and slicing happen here after
            // the full filtered set has been loaded. Each row also carries its annotation count.
            println("🔄 Fetching paginated memorizations for student: $studentId, page: ${pagination.page}, limit: ${pagination.limit}")

            // Step 1: Fetch all matching records from database with filters (no pagination)
            val response =
                supabaseClient
                    .from(tableName)
                    .select(
                        columns =
                            Columns.raw(
                                """
                                *,
                                error_count:quran_mark_annotations!memorization_id(count)
                                """.trimIndent(),
                            ),
                    ) {
                        // Student filter (always applied)
                        filter {
                            // Each filter block adds its condition to the same request, so all
                            // conditions must hold together. The select embeds
                            // quran_mark_annotations through memorization_id with count, giving
                            // each row an error_count of its annotations.
                            eq("student_id", studentId)
                        }

                        // Apply optional database filters
                        filter.category?.let { category ->
                            filter {
                                // The enum name is lowercased to match stored values. For example,
                                // ZIYADAH filters on "ziyadah".
                                eq("category", category.name.lowercase())
                            }
                        }

                        filter.submissionEntry?.let { entry ->
                            filter {
                                eq("submission_entry", entry.name.lowercase())
                            }
                        }

                        // Optional date range filters
                        filter.startDate?.let { start ->
                            filter {
                                // Lower date bound, inclusive. Left out when startDate is null.
                                gte("created_at", start)
                            }
                        }

                        filter.endDate?.let { end ->
                            filter {
                                // Upper date bound, inclusive. Left out when endDate is null.
                                lte("created_at", end)
                            }
                        }
                    }.decodeList<MemorizationWithErrorCountDto>()

            // Step 2: Apply sorting on Kotlin side
            val sortedResponse =
                when (filter.sortBy) {
                    // compareBy and compareByDescending treat null as smaller than any value, so
                    // rows with a null key come first when ascending and last when descending.
                    // sortedWith is stable, so rows with equal keys keep the order the server
                    // returned.
                    MemorizationSortBy.CREATED_AT_ASC -> {
                        response.sortedWith(compareBy { it.created_at })
                    }
                    MemorizationSortBy.CREATED_AT_DESC -> {
                        response.sortedWith(compareByDescending { it.created_at })
                    }
                    MemorizationSortBy.CATEGORY_ASC -> {
                        response.sortedWith(compareBy { it.category })
                    }
                    MemorizationSortBy.CATEGORY_DESC -> {
                        response.sortedWith(compareByDescending { it.category })
                    }
                    MemorizationSortBy.SUBMISSION_ENTRY_ASC -> {
                        response.sortedWith(compareBy { it.submission_entry })
                    }
                    MemorizationSortBy.SUBMISSION_ENTRY_DESC -> {
                        response.sortedWith(compareByDescending { it.submission_entry })
                    }
                }

            // Step 3: Apply pagination on Kotlin side
            val offset = pagination.offset
            // drop and take never throw. With 25 matching rows, an offset of 20 and a limit of 10,
            // the page has 5 rows, and an offset of 30 gives an empty page.
            val paginatedResponse = sortedResponse.drop(offset).take(pagination.limit)

            // Step 4: Calculate total count for pagination info
            val totalCount = sortedResponse.size
            // totalItems is the size of the full filtered list before slicing, so it matches the
            // set the pages are cut from.
            val paginationInfo =
                PaginationInfo.create(
                    currentPage = pagination.page,
                    totalItems = totalCount,
                    itemsPerPage = pagination.limit,
                )

            // Step 5: Map to domain model
            val memorizations = paginatedResponse.map { it.toDomain() }

            println("✅ Fetched ${memorizations.size} memorizations (page ${pagination.page}/${paginationInfo.totalPages})")

            Result.success(
                PaginatedResponse(
                    data = memorizations,
                    pagination = paginationInfo,
                ),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to get paginated memorizations - ${e.message}")
            Result.failure(e)
        }

    /**
     * Get student memorization statistics using RPC
     */
    override suspend fun getStudentMemorizationStats(
        studentId: String,
        year: Int?,
        month: Int?,
    ): Result<MemorizationStats> {
        // Parameters for get_student_memorization_stats. The function receives studentId, year and
        // month under these property names.
        @Serializable
        data class RpcParams(
            val studentId: String,
            val year: Int?,
            val month: Int?,
        )

        return try {
            val params =
                RpcParams(
                    studentId = studentId,
                    year = year,
                    month = month,
                )

            /**
             * The params are encoded to JSON text with the Postgrest serializer, parsed back into
             * a JsonElement and passed as a JsonObject. If the encoding were not a JSON object,
             * jsonObject would throw and the call would return a failure.
             */
            val rpcResult =
                supabaseClient.postgrest
                    .rpc(
                        function = "get_student_memorization_stats",
                        parameters =
                            Json.decodeFromString(
                                JsonElement.serializer(),
                                supabaseClient.postgrest.serializer
                                    .encode(params),
                            ).jsonObject,
                    )

            // decodeAs() decodes with the serializer of the Postgrest instance that returned the response
            val stats = rpcResult.decodeAs<MemorizationStats>()
            Result.success(stats)
        } catch (e: Exception) {
            println("❌ Failed to get student memorization stats: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Get student points for a month using the V2 RPC
     */
    override suspend fun getStudentPointsMonthV2(
        studentId: String,
        year: Int?,
        month: Int?,
    ): Result<StudentPointsMonthV2> {
        // Parameters for get_student_points_month_v2. They have the same names and nullability as
        // the stats call above.
        @Serializable
        data class RpcParams(
            val studentId: String,
            val year: Int?,
            val month: Int?,
        )

        return try {
            val params =
                RpcParams(
                    studentId = studentId,
                    year = year,
                    month = month,
                )

            /**
             * Takes the same encode-then-parse route as getStudentMemorizationStats, here for
             * get_student_points_month_v2.
             */
            val rpcResult =
                supabaseClient.postgrest
                    .rpc(
                        function = "get_student_points_month_v2",
                        parameters =
                            Json.decodeFromString(
                                JsonElement.serializer(),
                                supabaseClient.postgrest.serializer
                                    .encode(params),
                            ).jsonObject,
                    )

            // decodeAs() decodes with the serializer of the Postgrest instance that returned the response
            val points = rpcResult.decodeAs<StudentPointsMonthV2>()
            Result.success(points)
        } catch (e: Exception) {
            println("❌ Failed to get student points month v2: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Fetches today's points for one student from get_student_points_today. The only argument sent
     * is studentId.
     */
    override suspend fun getStudentPointsToday(studentId: String): Result<StudentPointsToday> {
        @Serializable
        data class RpcParams(val studentId: String)

        return try {
            val params = RpcParams(studentId = studentId)
            val postgrest = supabaseClient.postgrest
            // RPC parameters are sent as a JSON object built from the serialized params
            val encoded = postgrest.serializer.encode(typeOf<RpcParams>(), params)
            val result = postgrest.rpc(
                "get_student_points_today",
                Json.decodeFromString(JsonElement.serializer(), encoded).jsonObject
            )
            Result.success(result.decodeAs<StudentPointsToday>())
        } catch (e: Exception) {
            println("❌ Failed to get student points today: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Fetches the week's points for one student from get_student_points_week, using the same
     * encoding route as getStudentPointsToday.
     */
    override suspend fun getStudentPointsWeek(studentId: String): Result<StudentPointsWeek> {
        @Serializable
        data class RpcParams(val studentId: String)

        return try {
            val params = RpcParams(studentId = studentId)
            val postgrest = supabaseClient.postgrest
            val encoded = postgrest.serializer.encode(typeOf<RpcParams>(), params)
            val result = postgrest.rpc(
                "get_student_points_week",
                Json.decodeFromString(JsonElement.serializer(), encoded).jsonObject
            )
            Result.success(result.decodeAs<StudentPointsWeek>())
        } catch (e: Exception) {
            println("❌ Failed to get student points week: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getStudentProgress(studentId: String): Result<StudentProgress> {
        return Result.failure(Exception("Not implemented yet"))
    }

    /**
     * Fetches quality statistics from get_student_quality_stats. The period arguments reach it as
     * filterYear and filterMonth, not year and month as in the stats and points calls, because
     * property names are sent as written.
     */
    override suspend fun getStudentQualityStats(
        studentId: String,
        year: Int?,
        month: Int?
    ): Result<StudentQualityStats> {
        @Serializable
        data class RpcParams(
            val studentId: String,
            val filterYear: Int?,
            val filterMonth: Int?
        )

        return try {
            val params = RpcParams(
                studentId = studentId,
                filterYear = year,
                filterMonth = month
            )
            val postgrest = supabaseClient.postgrest
            val encoded = postgrest.serializer.encode(typeOf<RpcParams>(), params)
            val result = postgrest.rpc(
                "get_student_quality_stats",
                Json.decodeFromString(JsonElement.serializer(), encoded).jsonObject
            )
            Result.success(result.decodeAs<StudentQualityStats>())
        } catch (e: Exception) {
            println("❌ Failed to get student quality stats: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Fetches the student's ranking within a classroom from get_student_ranking. The period
     * arguments are sent as filterYear and filterMonth, both optional.
     */
    override suspend fun getStudentRanking(
        studentId: String,
        classroomId: String,
        year: Int?,
        month: Int?
    ): Result<StudentRanking> {
        @Serializable
        data class RpcParams(
            val studentId: String,
            val classroomId: String,
            val filterYear: Int?,
            val filterMonth: Int?
        )

        return try {
            val params = RpcParams(
                studentId = studentId,
                classroomId = classroomId,
                filterYear = year,
                filterMonth = month
            )
            val postgrest = supabaseClient.postgrest
            val encoded = postgrest.serializer.encode(typeOf<RpcParams>(), params)
            val result = postgrest.rpc(
                "get_student_ranking",
                Json.decodeFromString(JsonElement.serializer(), encoded).jsonObject
            )
            Result.success(result.decodeAs<StudentRanking>())
        } catch (e: Exception) {
            println("❌ Failed to get student ranking: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getTeamMemorizationStats(
        groupId: String
    ): Result<TeamMemorizationStats> {
        return Result.failure(Exception("Not implemented yet"))
    }

    /**
     * Fetches per-student statistics for a group from get_team_memorization_stats. The argument
     * names mix styles, groupId alongside p_year and p_month, exactly as the property names read.
     */
    override suspend fun getTeamStudentsStats(
        groupId: String,
        year: Int?,
        month: Int?
    ): Result<List<StudentMemorizationStats>> {
        // Parameters of the stored function, serialized by name
        @Serializable
        data class RpcParams(
            val groupId: String,
            val p_year: Int?,
            val p_month: Int?
        )

        return try {
            val rpcParams = RpcParams(
                groupId = groupId,
                p_year = year,
                p_month = month
            )
            val postgrest = supabaseClient.postgrest

            // Convert to JsonObject for RPC
            val jsonParams = Json.parseToJsonElement(
                postgrest.serializer.encode(rpcParams)
            ).jsonObject

            // Use PostgREST RPC with the stored function
            val result = postgrest.rpc(
                function = "get_team_memorization_stats",
                parameters = jsonParams
            ) {
                // select limits the returned columns to these six, so StudentMemorizationStats is
                // decoded from them alone.
                select(
                    Columns.list(
                        "student_id",
                        "student_name",
                        "total_sabq",
                        "total_sabqi",
                        "total_manzil",
                        "absent_days"
                    )
                )
            }

            val data: List<StudentMemorizationStats> = result.decodeList()

            Result.success(data)
        } catch (e: Exception) {
            println("❌ Failed to get group students stats: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Fetches the points trend for a group from get_team_points_trend, sending periodType as
     * p_period_type.
     */
    override suspend fun getTeamPointsTrend(
        groupId: String,
        year: Int?,
        month: Int?,
        periodType: String
    ): Result<List<PointsTrendData>> {
        // Parameters of the stored function, serialized by name
        @Serializable
        data class RpcParams(
            val groupId: String,
            val p_year: Int?,
            val p_month: Int?,
            val p_period_type: String
        )

        return try {
            val rpcParams = RpcParams(
                groupId = groupId,
                p_year = year,
                p_month = month,
                p_period_type = periodType
            )
            val postgrest = supabaseClient.postgrest

            // Convert to JsonObject for RPC
            val jsonParams = Json.parseToJsonElement(
                postgrest.serializer.encode(rpcParams)
            ).jsonObject

            // Use PostgREST RPC with the stored function
            val result = postgrest.rpc(
                function = "get_team_points_trend",
                parameters = jsonParams
            ) {
                // Only points, surahs_completed and verses_recited are returned. Each
                // PointsTrendData is decoded from those three columns.
                select(
                    Columns.list(
                        "points",
                        "surahs_completed",
                        "verses_recited"
                    )
                )
            }

            val data: List<PointsTrendData> = result.decodeList()

            Result.success(data)
        } catch (e: Exception) {
            println("❌ Failed to get group points trend: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Fetches attention lists for a classroom from get_students_needing_attention. The classroom
     * id is sent under the groupId property name.
     */
    override suspend fun getStudentsNeedingAttention(
        classroomId: String,
        year: Int?,
        month: Int?
    ): Result<StudentsNeedingAttention> {
        // Parameters of the stored function, serialized by name
        @Serializable
        data class RpcParams(
            val groupId: String,
            val p_year: Int?,
            val p_month: Int?
        )

        return try {
            val rpcParams = RpcParams(
                groupId = classroomId,
                p_year = year,
                p_month = month
            )
            val postgrest = supabaseClient.postgrest

            // Convert to JsonObject for RPC
            val jsonParams = Json.parseToJsonElement(
                postgrest.serializer.encode(rpcParams)
            ).jsonObject

            // Use PostgREST RPC with the stored function
            val result = postgrest.rpc(
                function = "get_students_needing_attention",
                parameters = jsonParams
            ) {
                // single() asks for one object instead of an array, which is what the decodeAs
                // call below expects. A response with zero rows or several rows makes the request
                // fail, and the call returns a failure.
                single()
                select(
                    Columns.list(
                        "declining_students",
                        "zero_points_students",
                        "recent_absentees"
                    )
                )
            }

            val data: StudentsNeedingAttention = result.decodeAs()

            Result.success(data)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Failed to get students needing attention: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Passes the typed params straight to rpc, without the JsonObject conversion the other team
     * calls use. All four properties are always set from the arguments, so their null defaults
     * never apply.
     */
    override suspend fun getTeamStudentsStatsByPeriod(
        groupId: String,
        year: Int?,
        month: Int?,
        semester: Int?
    ): Result<List<StudentMemorizationStats>> {
        @Serializable
        data class RpcParams(
            val p_team_id: String,
            val p_year: Int? = null,
            val p_month: Int? = null,
            val p_semester: Int? = null
        )

        return try {
            val rpcParams = RpcParams(
                p_team_id = groupId,
                p_year = year,
                p_month = month,
                p_semester = semester
            )

            // Memorization stats aggregated by the RPC
            val memResult = supabaseClient.postgrest
                .rpc("get_team_memorization_stats_by_period", rpcParams) {
                    // The returned columns are limited to this list, so StudentMemorizationStats
                    // is decoded from these fields only.
                    select(Columns.list("student_id", "user_id", "student_name", "total_efficiency", "student_efficiency", "guardian_efficiency", "total_score", "base", "guardian", "tasmik", "new_memorization", "memorization", "review", "book"))
                }

            Result.success(memResult.decodeList<StudentMemorizationStats>())
        } catch (e: Exception) {
            println("❌ Failed to get group students stats by period: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Counts today's submissions for the students of the given classrooms: total rows, distinct
     * submitting students, and rows per category. "Today" is the local day in the device's time
     * zone, turned into a half-open range of instants.
     */
    override suspend fun getTodaySubmissionsSummary(classroomIds: List<String>): Result<TodaySubmissionsSummary> {
        @Serializable
        data class StudentIdDto(
            @SerialName("student_id") val studentId: String
        )

        return try {
            println("🔄 MemorizationRepository: Getting today's submissions summary for ${classroomIds.size} classrooms")

            /**
             * An empty classroom list returns all zeros without sending any request.
             */
            if (classroomIds.isEmpty()) {
                return Result.success(TodaySubmissionsSummary(0, 0, 0, 0))
            }

            // Get today's date range in LOCAL TIME (not UTC!)
            val now = Clock.System.now()
            /**
             * Uses the system default zone at call time, so the same moment can fall on different
             * days on devices in different zones.
             */
            val timeZone = TimeZone.currentSystemDefault()
            val todayLocal = now.toLocalDateTime(timeZone).date
            /**
             * atStartOfDayIn gives the first instant of the local day as a UTC ISO-8601 string.
             * For example, local midnight in a UTC+7 zone is 17:00 UTC on the previous calendar
             * day.
             */
            val todayStart = todayLocal.atStartOfDayIn(timeZone).toString()
            /**
             * Taking the next local day's start, rather than adding 24 hours, keeps the window
             * correct on days lengthened or shortened by a clock change.
             */
            val tomorrowStart = todayLocal.plus(1, DateTimeUnit.DAY)
                .atStartOfDayIn(timeZone).toString()

            // First, get all students in the classrooms
            val studentsResult = supabaseClient.postgrest
                .from("students")
                .select(Columns.list("student_id")) {
                    filter {
                        // Collects every student of the listed classrooms; their ids then scope
                        // the memorization query below.
                        isIn("classroom_id", classroomIds)
                    }
                }

            val students = studentsResult.decodeList<StudentIdDto>()

            val studentIds = students.map { it.studentId }
            /**
             * No students means no submissions, so zeros are returned and the second query is
             * skipped.
             */
            if (studentIds.isEmpty()) {
                println("📊 No students found in these classrooms")
                return Result.success(TodaySubmissionsSummary(0, 0, 0, 0))
            }
            println("📊 Found ${studentIds.size} students in classrooms")

            // Get today's memorization submissions for these students
            val result = supabaseClient.postgrest
                .from(TABLE_NAME)
                .select(Columns.ALL) {
                    filter {
                        isIn("student_id", studentIds)
                        // created_at must be at or after todayStart and strictly before
                        // tomorrowStart, so a row stamped exactly at the next midnight counts for
                        // tomorrow.
                        gte("created_at", todayStart)
                        lt("created_at", tomorrowStart)
                    }
                }

            val memorizations = result.decodeList<MemorizationDto>()

            // Count submissions by category
            val totalSubmissions = memorizations.size
            /**
             * Rows with a null student_id are left out of the student count but still count toward
             * totalSubmissions.
             */
            val studentsWithSubmissions = memorizations.mapNotNull { it.student_id }.distinct().size
            /**
             * Category checks ignore case. A row with any other category adds to the total but to
             * neither count, so the two counts can sum to less than the total.
             */
            val ziyadahCount = memorizations.count { it.category?.lowercase() == "ziyadah" }
            val murjaahCount = memorizations.count { it.category?.lowercase() == "murojaah" }

            /**
             * Arguments are positional in the order total, students, ziyadah, murojaah, the same
             * order as the zero summaries above.
             */
            val summary = TodaySubmissionsSummary(
                totalSubmissions,
                studentsWithSubmissions,
                ziyadahCount,
                murjaahCount
            )

            println("✅ MemorizationRepository: Found $totalSubmissions submissions from $studentsWithSubmissions students today")
            Result.success(summary)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to get today's submissions summary - ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Lists each student of the given classrooms who submitted today, with that day's submissions,
     * scores and notes, sorted by student name. Students with no submission today do not appear.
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
             * An empty classroom list returns an empty list without sending any request.
             */
            if (classroomIds.isEmpty()) {
                return Result.success(emptyList())
            }

            // Calculate today's range in SYSTEM timezone (not UTC)
            val now = kotlin.time.Clock.System.now()
            /**
             * Builds the same local-day window as getTodaySubmissionsSummary, from the system
             * default zone at call time.
             */
            val systemTimeZone = kotlinx.datetime.TimeZone.currentSystemDefault()
            val currentDate = now.toLocalDateTime(systemTimeZone).date
            val startOfDay = currentDate.atStartOfDayIn(systemTimeZone).toString()
            /**
             * plus(DateTimeUnit.DAY) moves to the next calendar date, whose midnight becomes the
             * exclusive upper bound.
             */
            val endOfDay = currentDate.plus(DateTimeUnit.DAY).atStartOfDayIn(systemTimeZone).toString()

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
            /**
             * classroom is embedded through the classroom_id foreign key under the alias
             * classroom. It decodes to null when absent, and its name may also be null.
             */
            val studentsWithClassroom = studentsResult.decodeList<StudentWithClassroomDto>()

            if (studentsWithClassroom.isEmpty()) {
                println("📊 No students found in these classrooms")
                return Result.success(emptyList())
            }

            val studentIds = studentsWithClassroom.map { it.studentId }
            /**
             * associateBy keeps the last student for a repeated id. It is used below to attach
             * name and classroom to each group of submissions.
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
                        gte("created_at", startOfDay)
                        lt("created_at", endOfDay)
                    }
                    // Newest first. groupBy below keeps this order, so each student's submissions
                    // are also listed newest first.
                    order("created_at", Order.DESCENDING)
                }

            /**
             * Every column is selected because the details read category, value, information and
             * both scores.
             */
            val memorizationsDto = memorizationsResult.decodeList<MemorizationDto>()

            // Group memorizations by student
            val memorizationsByStudent = memorizationsDto.groupBy { it.student_id }

            // Build TodayStudentSubmission list
            val submissions = memorizationsByStudent.map { (studentId, studentMemorizations) ->
                val studentInfo = studentInfoMap[studentId]
                // A null student id becomes "" and a student missing from the map becomes
                // "Unknown". A category other than ziyadah or murojaah is shown as ZIYADAH.
                // pageStart and pageEnd both come from value, so "7" gives 7 for both and
                // non-numeric text gives null.
                TodayStudentSubmission(
                    studentId = studentId ?: "",
                    studentName = studentInfo?.name ?: "Unknown",
                    classroomName = studentInfo?.classroomName?.name,
                    submissionCount = studentMemorizations.size,
                    submissions = studentMemorizations.map { memoDto ->
                        TodaySubmissionDetail(
                            memorizationId = memoDto.memorization_id,
                            type = when (memoDto.category?.lowercase()) {
                                "ziyadah" -> SubmissionType.ZIYADAH
                                "murojaah" -> SubmissionType.MUROJAAH
                                else -> SubmissionType.ZIYADAH
                            },
                            pageStart = memoDto.value?.toIntOrNull(),
                            pageEnd = memoDto.value?.toIntOrNull(),
                            information = memoDto.information,
                            recitingScore = memoDto.reciting_score,
                            memorizingScore = memoDto.memorizing_score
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
     * Removes every cached breakdown of the group, for any year and month, by matching the key
     * prefix from CacheKeys.groupBreakdownPrefix. clearGroupCaches calls it, and it is also public
     * for direct use.
     */
    fun invalidateGroupBreakdownCache(groupId: String) {
        CacheManager.invalidateByPrefix(CacheKeys.groupBreakdownPrefix(groupId))
        println("🗑️ Repository: Invalidated cache for group $groupId")
    }

    /**
     * Writes all annotations for one memorization in a single insert request and returns the input
     * list, not rows read back from the server.
     */
    override suspend fun saveAnnotationsForMemorization(
        memorizationId: String,
        annotations: List<QuranMarkAnnotation>
    ): Result<List<QuranMarkAnnotation>> {
        return try {
            // An empty list returns success with an empty list and sends no request.
            if (annotations.isEmpty()) {
                println("📝 MemorizationRepository: No annotations to save for memorization $memorizationId")
                return Result.success(emptyList())
            }

            // Each annotation becomes one row. A blank evaluationId is stored as null, enum values
            // are stored by name (bookmarkType lowercased), coordinates are widened to Double, and
            // memorizationId always comes from the argument rather than the annotation.
            println("📝 MemorizationRepository: Saving ${annotations.size} annotations for memorization $memorizationId")

            // Convert annotations to individual insert DTOs (one record per annotation)
            val annotationInserts = annotations.map { annotation ->
                AnnotationInsertDto(
                    id = annotation.id,
                    evaluationId = if (annotation.evaluationId.isBlank()) null else annotation.evaluationId,
                    pageNumber = annotation.pageNumber,
                    aspectCategory = annotation.aspectCategory?.name,
                    markType = annotation.markType.name,
                    startX = annotation.coordinates.startX.toDouble(),
                    startY = annotation.coordinates.startY.toDouble(),
                    endX = annotation.coordinates.endX.toDouble(),
                    endY = annotation.coordinates.endY.toDouble(),
                    points = annotation.coordinates.points,
                    isBookmark = annotation.isBookmark,
                    bookmarkType = annotation.bookmarkType?.name?.lowercase(),
                    bookmarkLabel = annotation.bookmarkLabel,
                    errorDetailId = annotation.errorDetailId,
                    customNote = annotation.customNote,
                    memorizationId = memorizationId,
                    createdBy = annotation.createdBy,
                    note = annotation.note
                )
            }

            // Insert all annotations at once
            supabaseClient.from("quran_mark_annotations").insert(annotationInserts)

            println("✅ MemorizationRepository: Saved ${annotations.size} annotations successfully")
            // The returned list is the input unchanged, so ids and timestamps are whatever the
            // caller supplied.
            Result.success(annotations)

        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            // This is the same class that kotlinx.coroutines exposes as CancellationException.
            // Cancellation is rethrown before the generic catch.
            throw e
        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to save annotations - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun updateMemorization(
        memorizationId: String,
        request: UpdateMemorizationRequest
    ): Result<Memorization> {
        // TODO: Implement update memorization logic
        return Result.failure(Exception("Not implemented yet"))
    }

    /**
     * Check if a page is within the specified range
     */
    private fun isInRange(
        juz: Int,
        pageNumber: Int,
        startJuz: Int,
        startPageNumber: Int,
        endJuz: Int,
        endPageNumber: Int
    ): Boolean {
        // When both ends are in the same juz, only that juz counts, with both page bounds
        // inclusive. For example, startJuz = endJuz = 5 with pages 3..8 accepts (5, 3) and (5, 8)
        // but rejects (5, 9) and (6, 4). A startPageNumber above endPageNumber matches nothing.
        if (startJuz == endJuz) {
            // Single Juz case
            return juz == startJuz && pageNumber in startPageNumber..endPageNumber
        }

        // Multiple Juz case
        return when {
            // In the starting juz, every page from startPageNumber on is included; for example,
            // start (2, 10) accepts (2, 12) and rejects (2, 9).
            juz == startJuz -> pageNumber >= startPageNumber
            // In the ending juz, every page up to endPageNumber is included; for example, end (4,
            // 5) accepts (4, 5) and rejects (4, 6).
            juz == endJuz -> pageNumber <= endPageNumber
            // Juz strictly between the ends are included whole, whatever the page. With startJuz
            // above endJuz this range is empty, so only the first two branches can match.
            juz in (startJuz + 1) until endJuz -> true
            else -> false
        }
    }
}

/**
 * Parameter object for needing attention RPC.
 */
@Serializable
private data class NeedingAttentionParams(
    val p_group_id: String,
    val p_year: Int,
    val p_month: Int,
    val p_limit: Int
)

/**
 * Parameter object for top performers range RPC.
 */
@Serializable
private data class TopPerformersRangeParams(
    val p_group_id: String,
    val p_year: Int,
    val p_start_month: Int,
    val p_end_month: Int,
    val p_limit: Int,
    val p_offset: Int
)

/**
 * Parameter object for top performers RPC (year and month are optional).
 */
@Serializable
private data class TopPerformersRpcParams(
    val p_group_id: String,
    val p_year: Int?,
    val p_month: Int?,
    val p_limit: Int
)
