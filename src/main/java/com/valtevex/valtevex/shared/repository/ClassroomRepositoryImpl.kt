/*
 * Implements the classroom repository against Supabase PostgREST. It reads and writes the
 * classrooms, classroom_join_requests and groups tables and calls the warning-report RPC
 * functions. Two StateFlows hold classroom lists, one without team data and one with it. The load
 * methods fill them, and updates, deletes and refreshes patch them in place through
 * replaceInLists. classroomTeacherMap remembers each classroom's teacher from earlier loads or
 * creations; several write methods look it up to invalidate that teacher's list caches, and
 * without an entry they leave those caches alone. Most methods log any thrown Exception and return
 * it as Result.failure.
 */
@file:OptIn(kotlin.uuid.ExperimentalUuidApi::class)

package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.ClassroomJoinRequestDto
import com.valtevex.valtevex.shared.model.CreateClassroomJoinRequestDto
import com.valtevex.valtevex.shared.model.CreateClassroomRequest
import com.valtevex.valtevex.shared.model.EducatorWarningsSummary
import com.valtevex.valtevex.shared.model.EducatorWarningsSummaryDto
import com.valtevex.valtevex.shared.model.StudentWarning
import com.valtevex.valtevex.shared.model.StudentWarningDto
import com.valtevex.valtevex.shared.model.StudentWarningWithClassroom
import com.valtevex.valtevex.shared.model.StudentWarningWithClassroomDto
import com.valtevex.valtevex.shared.model.UpdateClassroomGroupDto
import com.valtevex.valtevex.shared.model.UpdateClassroomRequest
import com.valtevex.valtevex.shared.model.WarningStatistics
import com.valtevex.valtevex.shared.model.WarningStatisticsDto
import com.valtevex.valtevex.shared.model.WarningTrendPoint
import com.valtevex.valtevex.shared.model.WarningTrendPointDto
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.rpc
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

// Remote data source for API calls
class ClassroomRepositoryImpl(
    internal val supabaseClient: SupabaseClient,
    private val subscriptionRepository: SubscriptionRepository
) : BaseRepository<Classroom>(), ClassroomRepository {
    /**
     * Reads one classroom with its educator profile embedded as educator, joined through
     * educator_id, and its group joined through group_id. It changes neither the in-memory lists
     * nor any cache.
     */
    override suspend fun getClassroom(classroomId: String): Result<Classroom> {
        return try {
            println("🌐 ClassroomRepository: Fetching classroom from network: $classroomId")
            val classroom = supabaseClient
                .from("classrooms")
                .select(
                    columns = Columns.raw(
                        "*, educator:educator_profiles!educator_id(*), groups!group_id(*)"
                    )
                ) {
                    filter {
                        eq("classroom_id", classroomId)
                    }
                    // Caps the response at one row for decodeSingle to decode.
                    limit(1)
                }
                .decodeSingle<Classroom>()
            println("📊 ClassroomRepository: Classroom - educatorId: ${classroom.educatorId}, educator: ${classroom.educator}, groupId: ${classroom.groupId}")
            println("📊 ClassroomRepository: Domain Classroom - educatorId: ${classroom.educatorId}, educator: ${classroom.educator?.fullName}, group: ${classroom.group?.groupName}")
            Result.success(classroom)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Network error getting classroom: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Backing state for classrooms. loadClassrooms replaces it whole, deleteClassroom filters it
     * and replaceInLists patches it. Every change assigns a fresh copy rather than editing the
     * held list.
     */
    internal val _classrooms = MutableStateFlow<List<Classroom>>(emptyList())

    /**
     * Updates a classroom in three stages. It first sends a partial update holding only the fields
     * the request sets. It then reads the row back with educator and group joined. Finally it
     * patches both in-memory lists and drops the classroom's cache entry and, if the teacher is
     * known, the teacher's list caches.
     */
    override suspend fun updateClassroom(
        classroomId: String,
        request: UpdateClassroomRequest
    ): Result<Classroom> {
        return try {
            println("🌐 ClassroomRepository: Updating classroom: $classroomId")
            println("📝 ClassroomRepository: Update request: $request")
            
            // Build the update data from the non-null request fields only
            val updateData = buildJsonObject {
                // A field left null is not sent at all, so its column keeps its value and this
                // method can never set a column to null. For example, a request with only name =
                // "Lab A" sends {"name":"Lab A"}.
                request.name?.let { put("name", it) }
                request.description?.let { put("description", it) }
                request.group_id?.let { put("group_id", it) }
                request.educator_id?.let { put("educator_id", it) }
                request.is_public?.let { put("is_public", it) }
                request.submission_target?.let { put("submission_target", it) }
                request.attendance_day_threshold?.let { put("attendance_day_threshold", it) }
                request.submission_day_threshold?.let { put("submission_day_threshold", it) }
            }
            println("📝 ClassroomRepository: Update data: $updateData")
            
            // Update the classroom
            supabaseClient.from("classrooms").update(updateData) {
                filter { eq("classroom_id", classroomId) }
            }
            
            // The update request returns no row, so the classroom is read back with a separate
            // select that carries the same educator and group joins as getClassroom.
            println("✅ ClassroomRepository: Update executed, fetching updated data...")
            
            // Fetch the updated classroom
            val response = supabaseClient.from("classrooms").select(
                Columns.raw("*, educator:educator_profiles!educator_id(*), groups!group_id(*)")
            ) {
                filter { eq("classroom_id", classroomId) }
            }
            
            // If no row matches classroomId, first() throws and the method returns a failure even
            // though the update request already ran; the lists and caches are then left as they
            // were.
            val classroom = response.decodeList<Classroom>().first()
            
            // Update in-memory state consistently for both states
            replaceInLists(classroomId, classroom)
            
            println("📝 ClassroomRepository: Updated both classrooms and classroomsWithTeam state")
            
            // Invalidate related cache entries
            val classroomCacheKey = generateCacheKey("classroom", classroomId)
            // Drops the entry under the same "classroom" key that invalidateClassroomCache and
            // refreshClassroom use.
            invalidateCache(classroomCacheKey)
            
            // Invalidate lazy-loaded caches for the teacher who owns this classroom
            val teacherId = classroomTeacherMap[classroomId]
            // The teacher is known only if loadClassrooms, loadClassroomsWithTeam or
            // createClassroom saw this classroom earlier in this instance; otherwise the teacher's
            // list caches are left untouched.
            if (teacherId != null) {
                val classroomsCacheKey = generateCacheKey("classrooms", teacherId)
                val classroomsWithTeamCacheKey = generateCacheKey("classrooms_with_team", teacherId)
                invalidateCache(classroomsCacheKey)
                invalidateCache(classroomsWithTeamCacheKey)
                println("🗑️ ClassroomRepository: Invalidated classroom caches after update for teacher: $teacherId")
            }
            
            println("✅ ClassroomRepository: Successfully updated classroom '${classroom.name}'")
            Result.success(classroom)
            
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to update classroom: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Read-only view of _classrooms handed to observers.
     */
    override val classrooms: StateFlow<List<Classroom>> = _classrooms.asStateFlow()

    /**
     * Backing state for classroomsWithTeam. loadClassroomsWithTeam and refreshClassroomsWithTeam
     * replace it, deleteClassroom filters it and replaceInLists patches it.
     */
    internal val _classroomsWithTeam = MutableStateFlow<List<Classroom>>(emptyList())

    override val classroomsWithTeam: StateFlow<List<Classroom>> = _classroomsWithTeam.asStateFlow()

    /**
     * Maps classroomId to the teacherId it was loaded or created for. Both load methods and
     * createClassroom fill it. The update and delete methods read it to find which teacher's list
     * cache keys to drop, and deleteClassroom removes the entry. It lives only in memory, so it
     * starts empty on each new instance.
     */
    internal val classroomTeacherMap = mutableMapOf<String, String>()

    /**
     * Approves a join request by copying its group_id onto the classroom and then deleting the
     * request row. Each step is a separate request, so a failure part-way returns failure with the
     * earlier steps already applied. The in-memory lists are not patched here, and caches are
     * dropped through CacheManager rather than invalidateCache.
     */
    override suspend fun approveClassroomJoinRequest(requestId: String, respondedByUserId: String): Result<Unit> {
        return try {
            println("🌐 ClassroomRepository: Approving classroom join request: $requestId")

            // 1. Fetch the request to get classroom_id and group_id
            val requestDetails = supabaseClient.from("classroom_join_requests")
                .select {
                    filter { eq("request_id", requestId) }
                    // An unknown requestId yields an empty list, so first() throws and nothing is
                    // updated or deleted.
                    limit(1)
                }
                .decodeList<ClassroomJoinRequestDto>()
                .first()

            println("📋 ClassroomRepository: Request details - classroom: ${requestDetails.classroom_id}, group: ${requestDetails.group_id}")

            // 2. Update the classroom with the group_id
            supabaseClient.from("classrooms")
                .update(
                    UpdateClassroomGroupDto(
                        group_id = requestDetails.group_id,
                        updated_at = Clock.System.now()
                    )
                ) {
                    // The classroom comes from the stored request, not from a caller argument, so
                    // the request row decides which classroom joins which group.
                    filter { eq("classroom_id", requestDetails.classroom_id) }
                }

            println("✅ ClassroomRepository: Classroom updated with group_id: ${requestDetails.group_id}")

            // 3. Delete the request from classroom_join_requests
            supabaseClient.from("classroom_join_requests")
                .delete {
                    filter { eq("request_id", requestId) }
                }

            println("🗑️ ClassroomRepository: Request deleted: $requestId")

            // 4. Invalidate relevant caches
            com.valtevex.valtevex.shared.cache.CacheManager.invalidate(
                com.valtevex.valtevex.shared.cache.CacheKeys.classroom(requestDetails.classroom_id)
            )
            println("🗑️ ClassroomRepository: Invalidated cache for classroom: ${requestDetails.classroom_id}")

            // Passes the responding user's dashboard prefix to CacheManager.invalidateByPrefix;
            // both this prefix and the classroom key above come from CacheKeys, not
            // generateCacheKey.
            com.valtevex.valtevex.shared.cache.CacheManager.invalidateByPrefix(
                com.valtevex.valtevex.shared.cache.CacheKeys.dashboardPrefix(respondedByUserId)
            )
            println("🗑️ ClassroomRepository: Invalidated dashboard cache for user: $respondedByUserId")

            println("✅ ClassroomRepository: Successfully approved classroom join request: $requestId")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to approve classroom join request: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Creates a classroom through fetchWithCache with an expiry of 0 and forceRefresh set, keyed
     * per teacher. The new classroom is not added to either in-memory list; it appears there only
     * after the next load.
     */
    override suspend fun createClassroom(request: CreateClassroomRequest, teacherId: String): Result<Classroom> {
        val cacheKey = generateCacheKey("create_classroom", teacherId)
        return fetchWithCache(
            key = cacheKey,
            cacheExpirationMinutes = 0,
            forceRefresh = true, // 🔥 Always refresh
            networkCall = {
                // Remember the owner so later deletes can invalidate the teacher's list caches
                createClassroomResult(teacherId, request).onSuccess { classroomTeacherMap[it.classroomId] = teacherId }
            },
        )
    }

    override suspend fun deleteClassroom(classroomId: String): Result<Unit> {
        return try {
            println("🌐 ClassroomRepository: Deleting classroom: $classroomId")

            // Get the teacher ID before deleting (for cache invalidation)
            val teacherId = classroomTeacherMap[classroomId]

            // The delete runs first, so if it throws, the lists, caches and teacher map stay
            // unchanged.
            supabaseClient.from("classrooms")
                .delete { filter { eq("classroom_id", classroomId) } }

            // Remove from _classrooms StateFlow
            val currentClassrooms = _classrooms.value.toMutableList()
            // Removes every entry with this id. If there is none, an equal list is assigned and
            // the StateFlow does not emit, since StateFlow skips equal values.
            currentClassrooms.removeAll { it.classroomId == classroomId }
            _classrooms.value = currentClassrooms
            println("📊 ClassroomRepository: Updated _classrooms StateFlow, count: ${currentClassrooms.size}")

            // Remove from _classroomsWithTeam StateFlow
            val currentClassroomsWithTeam = _classroomsWithTeam.value.toMutableList()
            currentClassroomsWithTeam.removeAll { it.classroomId == classroomId }
            _classroomsWithTeam.value = currentClassroomsWithTeam
            println("📊 ClassroomRepository: Updated _classroomsWithTeam StateFlow, count: ${currentClassroomsWithTeam.size}")

            // Invalidate individual classroom cache
            invalidateCache(generateCacheKey("classroom", classroomId))

            // Invalidate classroom list cache for the teacher
            teacherId?.let {
                // Both list keys are dropped because the deleted classroom may sit in either
                // cached list.
                invalidateCache(generateCacheKey("classrooms", it))
                invalidateCache(generateCacheKey("classrooms_with_team", it))
                println("🗑️ ClassroomRepository: Invalidated classroom list caches for teacher: $it")
            }

            // Remove from map
            classroomTeacherMap.remove(classroomId)

            println("✅ ClassroomRepository: Successfully deleted classroom: $classroomId")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to delete classroom: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Deletes the request row by request_id, whatever its status. It changes no classroom, list or
     * cache.
     */
    override suspend fun cancelClassroomJoinRequest(requestId: String): Result<Unit> {
        return try {
            println("🌐 ClassroomRepository: Canceling classroom join request: $requestId")
            supabaseClient.from("classroom_join_requests").delete { filter { eq("request_id", requestId) } }
            println("✅ ClassroomRepository: Classroom join request canceled")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to cancel classroom join request: ${e.message}")
            Result.failure(e)
        }
    }

    override fun clearError() {
        // Runs the base implementation first; this override only adds a log line.
        super.clearError()
        println("🧹 ClassroomRepository: Error state cleared")
    }

    /**
     * Calls the get_educator_student_warnings RPC for one user and returns the rows as domain
     * warnings that carry their classroom.
     */
    override suspend fun getEducatorStudentWarnings(userId: String): Result<List<StudentWarningWithClassroom>> {
        // Parameters sent to the RPC function
        @Serializable
        data class RpcParams(val educatorId: String)

        return try {
            println("🌐 ClassroomRepository: Fetching detailed student warnings for user: $userId")

            /**
             * RpcParams has no SerialName, so the argument goes out under the JSON key educatorId,
             * and the database function must take a parameter of that name.
             */
            val params = RpcParams(userId)
            val response = supabaseClient.postgrest.rpc(
                function = "get_educator_student_warnings",
                parameters = params
            )

            val warningsDtos = response.decodeList<StudentWarningWithClassroomDto>()
            val warnings = warningsDtos.map { it.toDomain() }
            println("✅ ClassroomRepository: Got ${warnings.size} student warnings")
            Result.success(warnings)

        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to get student warnings: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Calls get_educator_warnings_summary and maps its result to the domain summary, again sending
     * the user id under the key educatorId.
     */
    override suspend fun getEducatorWarningsSummary(userId: String): Result<EducatorWarningsSummary> {
        // Parameters sent to the RPC function
        @Serializable
        data class RpcParams(val educatorId: String)

        return try {
            println("🌐 ClassroomRepository: Fetching educator warnings summary for user: $userId")

            val params = RpcParams(userId)
            val response = supabaseClient.postgrest.rpc(
                function = "get_educator_warnings_summary",
                parameters = params
            )

            /**
             * decodeAs reads the response as one JSON object, not an array, so the RPC must return
             * a single object here.
             */
            val summaryDto = response.decodeAs<EducatorWarningsSummaryDto>()
            val summary = summaryDto.toDomain()
            println("✅ ClassroomRepository: Got educator warnings summary - Total: ${summary.totalWarnings}, Critical: ${summary.criticalWarnings}, Classrooms: ${summary.affectedClassrooms}")
            Result.success(summary)

        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to get educator warnings summary: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Lists a group's join requests whose status is pending, each with its classroom and group
     * rows embedded.
     */
    override suspend fun getPendingClassroomJoinRequests(groupId: String): Result<List<ClassroomJoinRequest>> {
        return try {
            println("🌐 ClassroomRepository: Fetching pending classroom join requests for group: $groupId")

            // Join with classrooms and groups, filter by pending status
            val response = supabaseClient.from("classroom_join_requests")
                .select(columns = Columns.raw("*, classrooms(*), groups(*)")) {
                    filter {
                        // Both filters apply together, so requests for other groups and requests
                        // in any status other than pending are left out.
                        eq("group_id", groupId)
                        eq("status", "pending")
                    }
                }

            val requestsDtos = response.decodeList<ClassroomJoinRequestDto>()
            val requests = requestsDtos.map { it.toDomain() }
            println("✅ ClassroomRepository: Found ${requests.size} pending classroom join requests")
            Result.success(requests)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to get pending classroom join requests: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Calls get_classroom_student_warnings for one classroom; SerialName sends the id under the
     * key p_classroom_id.
     */
    override suspend fun getStudentWarnings(
        classroomId: String
    ): Result<List<StudentWarning>> {
        // Arguments of the get_classroom_student_warnings RPC
        @Serializable
        data class RpcParams(@SerialName("p_classroom_id") val classroomId: String)

        return try {
            println("🌐 ClassroomRepository: Fetching student warnings for classroom: $classroomId")

            val result = supabaseClient.postgrest.rpc(
                function = "get_classroom_student_warnings",
                parameters = RpcParams(classroomId)
            )

            val warnings = result.decodeList<StudentWarningDto>().map { it.toDomain() }
            println("✅ ClassroomRepository: Found ${warnings.size} student warnings")

            Result.success(warnings)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to get student warnings: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Lists the pending join requests made by one user, with classroom and group rows embedded. It
     * filters on requested_by_user_id instead of group_id.
     */
    override suspend fun getUserPendingClassroomJoinRequests(
        userId: String
    ): Result<List<ClassroomJoinRequest>> {
        return try {
            println("🌐 ClassroomRepository: Getting pending classroom join requests for user: $userId")

            val dtos = supabaseClient.from("classroom_join_requests")
                .select(
                    Columns.raw(
                        """
                *,
                classrooms(*),
                groups(*)
                """.trimIndent()
                    )
                ) {
                    filter {
                        eq("requested_by_user_id", userId)
                        eq("status", "pending")
                    }
                }
                .decodeList<ClassroomJoinRequestDto>()

            // Map to domain models
            val domainRequests = dtos.map { dto -> dto.toDomain() }

            println("✅ ClassroomRepository: Found ${domainRequests.size} pending classroom requests")
            Result.success(domainRequests)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to get user pending classroom requests: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Calls get_classroom_warning_statistics and decodes one statistics object, sending the id as
     * p_classroom_id.
     */
    override suspend fun getWarningStatistics(classroomId: String): Result<WarningStatistics> {
        // Arguments of the get_classroom_warning_statistics RPC
        @Serializable
        data class RpcParams(@SerialName("p_classroom_id") val classroomId: String)

        return try {
            println("🌐 ClassroomRepository: Fetching warning statistics for classroom: $classroomId")

            val result = supabaseClient.postgrest.rpc(
                function = "get_classroom_warning_statistics",
                parameters = RpcParams(classroomId)
            )

            val dto = result.decodeAs<WarningStatisticsDto>()
            val statistics = dto.toDomain()

            println("✅ ClassroomRepository: Got warning statistics - Total: ${statistics.totalWarnings}, Critical: ${statistics.criticalWarnings}")
            Result.success(statistics)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to get warning statistics: ${e.message}")
            Result.failure(e)
        }
    }

    companion object {
        /**
         * Only joinTeamDirectly uses this constant. The other methods spell the table name inline,
         * so renaming the table means changing both.
         */
        private const val TABLE_CLASSROOMS = "classrooms"
    }

    /**
     * Calls get_classroom_warning_trend. The property names p_classroom_id and p_months are sent
     * as they stand, so months = 6 sends p_months 6. months is passed on unchecked, and the number
     * of points returned is whatever the function yields.
     */
    override suspend fun getWarningTrend(classroomId: String, months: Int): Result<List<WarningTrendPoint>> {
        @Serializable
        data class RpcParams(val p_classroom_id: String, val p_months: Int)

        return try {
            println("🌐 ClassroomRepository: Fetching warning trend for classroom: $classroomId, months: $months")

            // Call the PostgreSQL RPC function with the classroom and month count
            val params = RpcParams(p_classroom_id = classroomId, p_months = months)
            val rpcResult = supabaseClient.postgrest.rpc(
                function = "get_classroom_warning_trend",
                parameters = params
            )

            // Decode response - data is a JSON array
            val dtos = rpcResult.decodeAs<List<WarningTrendPointDto>>()

            val trendPoints = dtos.map { it.toDomain() }
            println("✅ ClassroomRepository: Got warning trend - ${trendPoints.size} months")

            Result.success(trendPoints)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to get warning trend: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Drops only the single-classroom cache entry; the teacher's list caches and the in-memory
     * lists stay as they are.
     */
    override suspend fun invalidateClassroomCache(classroomId: String) {
        val cacheKey = generateCacheKey("classroom", classroomId)
        invalidateCache(cacheKey)
        println("🗑️ ClassroomRepository: Invalidated cache for classroom: $classroomId")
    }

    /**
     * Drops both of the teacher's list cache keys. Search results, cached under search_classrooms
     * keys, are not touched.
     */
    override suspend fun invalidateClassroomsCache(teacherId: String) {
        val cacheKey = generateCacheKey("classrooms_with_team", teacherId)
        invalidateCache(cacheKey)
        invalidateCache(generateCacheKey("classrooms", teacherId))
        println("🗑️ ClassroomRepository: Invalidated cache for teacher: $teacherId")
    }

    /**
     * Sets group_id on the classroom at once, with no join request and no cache invalidation. The
     * in-memory lists are not changed, so they keep the old group until reloaded.
     */
    override suspend fun joinTeamDirectly(classroomId: String, groupId: String): Result<Unit> {
        return try {
            println("🌐 ClassroomRepository: Joining team directly - classroom: $classroomId, group: $groupId")

            // Update classroom with group_id
            supabaseClient.from(TABLE_CLASSROOMS)
                .update({
                    set("group_id", groupId)
                }) {
                    filter {
                        eq("classroom_id", classroomId)
                    }
                }

            println("✅ ClassroomRepository: Successfully joined team directly")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to join team directly: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Loads the teacher's classrooms through fetchListWithCache under the classrooms key, with 15
     * as its expiry argument and without forcing a refresh.
     */
    override suspend fun loadClassrooms(teacherId: String): Result<List<Classroom>> {

        val cacheKey = generateCacheKey("classrooms", teacherId)

        return fetchListWithCache(cacheKey, 15, forceRefresh = false) {
            loadClassroomsResult(teacherId)
        }.onSuccess {
            // On success the whole list replaces _classrooms, and each classroom is mapped to this
            // teacher so later updates and deletes can find its list caches.
            _classrooms.value = it
            it.forEach { c -> classroomTeacherMap[c.classroomId] = teacherId }
            println("✅ ClassroomRepository: Updated local classrooms state (${it.size} items)")
        }
    }

    /**
     * Follows the same flow as loadClassrooms, but for the with-team list under the
     * classrooms_with_team key.
     */
    override suspend fun loadClassroomsWithTeam(teacherId: String): Result<List<Classroom>> {

        val cacheKey = generateCacheKey("classrooms_with_team", teacherId)

        return fetchListWithCache(cacheKey, 15, forceRefresh = false) {
            loadClassroomsWithTeamResult(teacherId)
        }.onSuccess {
            _classroomsWithTeam.value = it
            it.forEach { c -> classroomTeacherMap[c.classroomId] = teacherId }
            println("✅ ClassroomRepository: Updated local classrooms with group state (${it.size} items)")
        }
    }

    /**
     * Reads the classroom with an explicit column list instead of *, patches it into both lists
     * and drops its single cache entry. The teacher's list caches are kept.
     */
    override suspend fun refreshClassroom(classroomId: String): Result<Classroom> {
        return try {
            println("🌐 ClassroomRepository: Force refreshing classroom from network: $classroomId")
            // Any column added to Classroom must also be named in this list, or this read will not
            // fetch it.
            val freshData = supabaseClient.from("classrooms")
                .select(columns = Columns.raw("""
                    id,
                    classroom_id,
                    name,
                    description,
                    group_id,
                    educator_id,
                    is_public,
                    total_students,
                    submission_target,
                    attendance_day_threshold,
                    submission_day_threshold,
                    is_using_team_schedule,
                    created_at,
                    updated_at,
                    educator:educator_profiles!educator_id(
                        educator_id,
                        user_id,
                        full_name,
                        about,
                        email,
                        phone_number
                    ),
                    groups!group_id(
                        group_id,
                        group_name,
                        description
                    )
                """.trimIndent())) {
                    filter {
                        eq("classroom_id", classroomId)
                    }
                }
                .decodeSingle<Classroom>()

            // Update in _classrooms list
            replaceInLists(classroomId, freshData)

            // Drop the cached entry of this classroom
            invalidateCache(generateCacheKey("classroom", classroomId))
            println("✅ ClassroomRepository: Force refreshed classroom: $classroomId")
            Result.success(freshData)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Network error force refreshing classroom: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun refreshClassrooms(teacherId: String) {
        // Goes through the same path as loadClassrooms, including forceRefresh = false, so it does
        // not force a network read.
        loadClassrooms(teacherId) // updates the classrooms flow
    }

    /**
     * Unlike refreshClassrooms, this passes forceRefresh = true and calls
     * refreshClassroomsWithTeamResult. On success it replaces _classroomsWithTeam but does not
     * update classroomTeacherMap.
     */
    override suspend fun refreshClassroomsWithTeam(teacherId: String) {
        val cacheKey = generateCacheKey("classrooms_with_team", teacherId)

        fetchListWithCache(
            cacheKey,
            15,
            forceRefresh = true
        ) {
            refreshClassroomsWithTeamResult(teacherId)
        }.onSuccess { teamClasses ->
            _classroomsWithTeam.value = teamClasses
            println("✅ ClassroomRepository: Force refreshed classrooms with group, count: ${teamClasses.size}")
        }
    }

    /**
     * Rejects a request by deleting its row; no classroom, list or cache is changed.
     */
    override suspend fun rejectClassroomJoinRequest(
        requestId: String,
        respondedByUserId: String,
        responseNote: String?
    ): Result<Unit> {
        return try {
            println("🌐 ClassroomRepository: Rejecting classroom join request: $requestId")

            supabaseClient.from("classroom_join_requests")
                .delete {
                    filter {
                        eq("request_id", requestId)
                    }
                }

            println("🗑️ ClassroomRepository: Request deleted: $requestId")
            println("✅ ClassroomRepository: Successfully rejected classroom join request: $requestId")
            Result.success(Unit)

        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to reject classroom join request: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Creates a pending join request after checking that the classroom has no pending request for
     * any group.
     */
    override suspend fun requestJoinTeam(
        classroomId: String,
        groupId: String,
        requestedByUserId: String
    ): Result<ClassroomJoinRequest> {
        return try {
            println("🌐 ClassroomRepository: Creating join request for classroom $classroomId to group $groupId")

            // Check if there's already a pending request for this classroom
            val existingRequests = supabaseClient.from("classroom_join_requests")
                .select {
                    filter {
                        eq("classroom_id", classroomId)
                        eq("status", "pending")
                    }
                }
                .decodeAs<List<ClassroomJoinRequestDto>>()

            // Allows one pending request per classroom: any match returns a failure and nothing is
            // inserted. The check and the insert are separate requests.
            if (existingRequests.isNotEmpty()) {
                println("⚠️ ClassroomRepository: Request already exists for classroom $classroomId")
                return Result.failure(Exception("Permintaan bergabung sudah ada untuk kelas ini"))
            }

            // Create new request
            val requestId = kotlin.uuid.Uuid.random().toString()
            val now = kotlin.time.Clock.System.now()
            // The request id is generated here as a random UUID; any fields other than these four
            // are left to the DTO and the database.
            val request = CreateClassroomJoinRequestDto(
                request_id = requestId,
                classroom_id = classroomId,
                group_id = groupId,
                requested_by_user_id = requestedByUserId
            )

            val result = supabaseClient.from("classroom_join_requests")
                .insert(listOf(request)) {
                    select()
                }
                .decodeAs<List<ClassroomJoinRequestDto>>()
                .first()

            println("✅ ClassroomRepository: Successfully created join request: $requestId")
            Result.success(result.toDomain())

        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to create join request: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Looks up the group that owns the invitation code, then inserts a join request for it with a
     * message naming the code. Unlike requestJoinTeam, it does not check for an existing pending
     * request.
     */
    @OptIn(ExperimentalUuidApi::class)
    override suspend fun requestJoinTeamByInvitationCode(
        classroomId: String,
        invitationCode: String,
        requestedByUserId: String
    ): Result<ClassroomJoinRequest> = try {
        println("🌐 ClassroomRepository: Finding group with invitation code: $invitationCode")

        // First, find the group ID from invitation code
        val groups = supabaseClient.from("groups")
            .select(Columns.list("group_id")) {
                filter { eq("invitation_code", invitationCode) }
                limit(1)
            }.decodeList<JsonObject>()

        // An unknown code yields an empty list, so first() throws before the elvis is reached. The
        // elvis throws only when the row has no group_id key. Both cases end in a failure.
        val groupId = groups.first()["group_id"]?.jsonPrimitive?.content
            ?: throw Exception("Kode undangan tidak valid")

        println("✅ ClassroomRepository: Found group $groupId for invitation code")

        // Store the invitation code info as a join request for the found group
        val joinRequest = CreateClassroomJoinRequestDto(
            request_id = Uuid.random().toString(),
            classroom_id = classroomId,
            group_id = groupId,
            requested_by_user_id = requestedByUserId,
            message = "Joined using invitation code: $invitationCode"
        )

        val result = supabaseClient.from("classroom_join_requests")
            .insert(listOf(joinRequest)) {
                // select() returns the inserted row, which decodeSingle decodes.
                select()
            }.decodeSingle<ClassroomJoinRequestDto>()

        println("✅ ClassroomRepository: Successfully created join request with invitation code: ${joinRequest.request_id}")
        Result.success(result.toDomain())
    } catch (e: Exception) {
        println("❌ ClassroomRepository: Failed to create join request with invitation code: ${e.message}")
        Result.failure(e)
    }

    /**
     * Search results are cached per teacher and query, so each distinct query string gets its own
     * entry, with 5 as its expiry argument. No invalidation method in this class clears these
     * keys.
     */
    override suspend fun searchClassrooms(
        query: String,
        teacherId: String
    ): Result<List<Classroom>> = fetchListWithCache(
        generateCacheKey("search_classrooms", teacherId, query),
        5L
    ) { searchClassroomsResult(query, teacherId) }

    /**
     * Toggle which schedule source to use for this classroom
     */
    override suspend fun toggleScheduleSource(classroomId: String, useTeamSchedule: Boolean): Result<Classroom> {
        // DTO for updating classroom schedule source with timestamp
        @Serializable
        data class ToggleScheduleSourceDto(
            @SerialName("is_using_team_schedule") val use_team_schedule: Boolean,
            @SerialName("updated_at") val last_updated: kotlin.time.Instant
        )

        // Sends both columns in one update, with the timestamp taken from the local system clock,
        // and reads back the joined row in the same request.
        return try {
            println("🌐 ClassroomRepository: Toggling schedule source for classroom: $classroomId to $useTeamSchedule")

            val currentTime = Clock.System.now()
            val updateDto = ToggleScheduleSourceDto(
                use_team_schedule = useTeamSchedule,
                last_updated = currentTime
            )

            val classroom = supabaseClient.from("classrooms")
                .update(updateDto) {
                    filter {
                        eq("classroom_id", classroomId)
                    }
                    // A select inside the update makes it return the changed row with the educator
                    // and group joins. Caches are not invalidated here, unlike in updateClassroom.
                    select(Columns.raw("*, educator:educator_profiles!educator_id(*), groups!group_id(*)"))
                }
                .decodeSingle<Classroom>()

            // Update in both regular and team-included states
            replaceInLists(classroomId, classroom)

            println("✅ ClassroomRepository: Successfully toggled schedule source")
            Result.success(classroom)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to toggle schedule source: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Sets or clears the classroom's group_id and reads the row back. It then patches both lists
     * and drops the classroom cache entry and, if the teacher is known, the teacher's list caches.
     */
    override suspend fun updateClassroomGroupId(
        classroomId: String, 
        groupId: String?
    ): Result<Classroom> = try {
        // NULL is used only in the log text; the update itself sends a real null.
        val groupIdDisplay = groupId ?: "NULL"
        println("🌐 ClassroomRepository: Updating classroom group_id: $classroomId to $groupIdDisplay")
        
        val table = supabaseClient.from("classrooms")
        
        // Perform the update; a null groupId clears the column
        table.update({
            set("group_id", groupId)
        }) {
            filter {
                eq("classroom_id", classroomId)
            }
        }
        
        // Read the row back together with its educator profile and group
        val updated = supabaseClient.from("classrooms")
            .select(Columns.raw("*, educator:educator_profiles!educator_id(*), groups!group_id(*)")) {
                // Reads the row back with the educator and group joins. If no row matches classroomId,
                // first() throws and the result is a failure, even though the update ran.
                filter {
                    eq("classroom_id", classroomId)
                }
            }
            .decodeList<Classroom>()
            .first()
        
        // Update local state if the classroom is present there
        replaceInLists(classroomId, updated)
        
        // Invalidate caches
        invalidateCache(generateCacheKey("classroom", classroomId))
        
        // Invalidate teacher's classrooms cache if we know the teacherId
        classroomTeacherMap[classroomId]?.let { teacherId ->
            invalidateCache(generateCacheKey("classrooms", teacherId))
            invalidateCache(generateCacheKey("classrooms_with_team", teacherId))
        }
        
        println("✅ ClassroomRepository: Successfully updated classroom group_id to ${groupId ?: "NULL"}")
        Result.success(updated)
    } catch (e: Exception) {
        println("❌ ClassroomRepository: Failed to update classroom group_id: ${e.message}")
        Result.failure(e)
    }

    /**
     * Updates both reminder thresholds through fetchWithCache, with 0L and true as its second and
     * third arguments, keyed per classroom.
     */
    override suspend fun updateReminderThresholds(
        classroomId: String,
        attendanceDayThreshold: Int,
        submissionDayThreshold: Int
    ): Result<Classroom> = fetchWithCache(
        generateCacheKey("update_reminder_thresholds", classroomId),
        0L,
        true
    ) {
        // Update existing classroom row with new thresholds
        val table = supabaseClient.from("classrooms")
        // Both thresholds go in one update, so they change together. No range is checked here, and
        // any Int is sent as given.
        val updatedClassroom = table.update({
            set("attendance_day_threshold", attendanceDayThreshold)
            set("submission_day_threshold", submissionDayThreshold)
        }) {
            // Makes the update return the changed row, so no second query is needed. This row has
            // its educator and group joined.
            select(Columns.raw("*, educator:educator_profiles!educator_id(*), groups!group_id(*)"))
            filter {
                eq("classroom_id", classroomId)
            }
        }.decodeSingle<Classroom>()
        
        // Invalidate caches
        invalidateCache(generateCacheKey("classroom", classroomId))
        
        // Invalidate teacher's classrooms cache if we know the teacherId
        classroomTeacherMap[classroomId]?.let { teacherId ->
            invalidateCache(generateCacheKey("classrooms", teacherId))
            invalidateCache(generateCacheKey("classrooms_with_team", teacherId))
        }
        // The returned row already has the joins, so it can replace the list entry directly.
        replaceInLists(classroomId, updatedClassroom)
        
        Result.success(updatedClassroom)
    }

    /**
     * Replaces the classroom in both in-memory lists. The same classroom may sit in either list,
     * both, or neither, so each is checked on its own: only a list that already holds it is copied,
     * changed and reassigned (so its StateFlow emits); a missing classroom is never added.
     */
    private fun replaceInLists(classroomId: String, classroom: Classroom) {
        val list = _classrooms.value.toMutableList()
        val index = list.indexOfFirst { it.classroomId == classroomId }
        // For a list [a, c1, b] where c1 matches, index is 1 and the list becomes [a, c1', b],
        // keeping its order and size.
        if (index != -1) {
            list[index] = classroom
            _classrooms.value = list
        }
        val listWithTeam = _classroomsWithTeam.value.toMutableList()
        val indexWithTeam = listWithTeam.indexOfFirst { it.classroomId == classroomId }
        if (indexWithTeam != -1) {
            listWithTeam[indexWithTeam] = classroom
            _classroomsWithTeam.value = listWithTeam
        }
    }
}
