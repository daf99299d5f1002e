/*
 * Keeps absence permission requests in a Supabase table in sync with a local cache and exposes
 * them as state flows. Every suspend method wraps its Postgrest calls in try/catch and returns a
 * Result. All but one of them also raise isLoading and clear error on entry, then lower isLoading
 * and record the message on failure. Create, group fetch, review and delete can rewrite the cached
 * absenceRequests list, while the member, id, pending and schedule/date lookups only return their
 * results. Approving a request also inserts a not-present row into member_attendances, and a
 * realtime channel per group re-runs the group fetch on each table change and emits the refreshed
 * list.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.AbsencePermissionRequestDto
import com.valtevex.valtevex.shared.model.CreateAbsencePermissionRequest
import com.valtevex.valtevex.shared.model.CreateMemberAttendanceRequest
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupScheduleDto
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberAttendanceDto
import com.valtevex.valtevex.shared.model.MemberRole
import com.valtevex.valtevex.shared.model.ReviewAbsencePermissionRequest
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order
import io.github.jan.supabase.postgrest.query.filter.FilterOperator
import io.github.jan.supabase.realtime.PostgresAction
import io.github.jan.supabase.realtime.RealtimeChannel
import io.github.jan.supabase.realtime.channel
import io.github.jan.supabase.realtime.postgresChangeFlow
import io.github.jan.supabase.realtime.realtime
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The opt-ins are needed because Uuid.random, used for new ids, and kotlin.time.Instant, used in
 * the RPC row timestamps, are experimental APIs.
 */
@OptIn(ExperimentalUuidApi::class, ExperimentalTime::class)
class AbsencePermissionRepositoryImpl(
    internal val supabaseClient: SupabaseClient
) : AbsencePermissionRepository {

    /**
     * Local cache behind absenceRequests, kept newest first as getGroupAbsenceRequests returns it.
     * Create prepends, review replaces in place, delete removes and a group fetch replaces it
     * whole. Each write assigns a new list, so collectors see a changed value.
     */
    private val _absenceRequests = MutableStateFlow<List<AbsencePermissionRequest>>(emptyList())
    override val absenceRequests: StateFlow<List<AbsencePermissionRequest>> = _absenceRequests.asStateFlow()

    /**
     * Set true on entry and false on every exit path of the suspend methods except
     * getAbsenceRequestByScheduleAndDate. Calls are not counted, so overlapping calls share this
     * one flag.
     */
    private val _isLoading = MutableStateFlow(false)
    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Holds the message of the last failed call. Each tracked call resets it to null first, and
     * clearError resets it by hand. A failure whose exception has no message leaves it null.
     */
    private val _error = MutableStateFlow<String?>(null)
    override val error: StateFlow<String?> = _error.asStateFlow()

    override suspend fun createAbsenceRequest(
        request: CreateAbsencePermissionRequest
    ): Result<AbsencePermissionRequest> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 AbsencePermissionRepository: Creating absence request for member: ${request.member_id}")

            // The id is generated on the client, so the inserted row's request_id is known before
            // the insert is sent.
            val requestId = Uuid.random().toString()
            val requestWithId = request.copy(request_id = requestId)

            // Insert and return the created row together with its joins
            val dto = supabaseClient.from(TABLE_NAME)
                .insert(listOf(requestWithId)) {
                    // PostgREST embedding returns the new row with its group_members row (nested
                    // with educator_profiles) and its group_schedules row in one round trip.
                    // first() throws if no row comes back, and the catch turns that into a
                    // failure.
                    select(Columns.raw("*, group_members(*, educator_profiles(*)), group_schedules(*)"))
                }
                .decodeList<AbsencePermissionRequestDto>()
                .first()

            val createdRequest = dto.toDomain()

            val currentList = _absenceRequests.value.toMutableList()
            // Inserting at index 0 keeps the newest-first order that getGroupAbsenceRequests uses,
            // so the cache matches what a refetch would give.
            currentList.add(0, createdRequest)
            _absenceRequests.value = currentList

            println("✅ AbsencePermissionRepository: Request created successfully")
            _isLoading.value = false

            Result.success(createdRequest)
        } catch (e: Exception) {
            println("❌ AbsencePermissionRepository: Failed to create request: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    override suspend fun getGroupAbsenceRequests(groupId: String): Result<List<AbsencePermissionRequest>> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 AbsencePermissionRepository: Fetching requests for group: $groupId")

            val dtos = supabaseClient.from(TABLE_NAME)
                .select(Columns.raw("*, group_members!member_id(*), group_schedules!schedule_id(*)")) {
                    filter {
                        eq("group_id", groupId)
                    }
                    // Newest first; createAbsenceRequest depends on this order when it prepends.
                    order("created_at", Order.DESCENDING)
                }
                .decodeList<AbsencePermissionRequestDto>()

            val requests = dtos.map { it.toDomain() }.toMutableList()

            // Replaces the whole cache, so after a call for group A and then group B the cache
            // holds only B's requests. The realtime observer calls this on every change, so each
            // event also rewrites the cache.
            _absenceRequests.value = requests
            println("✅ AbsencePermissionRepository: Fetched ${requests.size} requests")
            _isLoading.value = false

            Result.success(requests)
        } catch (e: Exception) {
            println("❌ AbsencePermissionRepository: Failed to fetch requests: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    override suspend fun getMemberAbsenceRequests(userId: String): Result<List<AbsencePermissionRequest>> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 AbsencePermissionRepository: Fetching requests for user: $userId")

            // Get member IDs first
            val memberDtos = supabaseClient.from("group_members")
                .select(Columns.ALL) {
                    filter {
                        eq("user_id", userId)
                    }
                }
                .decodeList<Member>()

            val memberIds = memberDtos.map { it.memberId }.toMutableList()

            println("🔍 AbsencePermissionRepository: Found ${memberIds.size} member records for user")

            // With no membership rows there is nothing to match, so the method succeeds with an
            // empty list and skips the second query. error stays null from the reset above.
            if (memberIds.isEmpty()) {
                println("✅ AbsencePermissionRepository: No member records found")
                _isLoading.value = false
                return Result.success(emptyList())
            }

            // isIn matches requests across all of the user's memberships in one query. The results
            // are only returned and the shared cache is left as it was, so a group view built on
            // absenceRequests is not disturbed.
            val dtos = supabaseClient.from(TABLE_NAME)
                .select(Columns.raw("*, group_members(*, educator_profiles(*)), group_schedules(*)")) {
                    filter {
                        isIn("member_id", memberIds)
                    }
                    order("created_at", Order.DESCENDING)
                }
                .decodeList<AbsencePermissionRequestDto>()

            val allRequests = dtos.map { it.toDomain() }.toMutableList()

            println("✅ AbsencePermissionRepository: Fetched ${allRequests.size} requests")
            _isLoading.value = false

            Result.success(allRequests)
        } catch (e: Exception) {
            println("❌ AbsencePermissionRepository: Failed to fetch member requests: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    override suspend fun reviewAbsenceRequest(
        requestId: String,
        review: ReviewAbsencePermissionRequest
    ): Result<AbsencePermissionRequest> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 AbsencePermissionRepository: Reviewing request: $requestId")

            // Update + select with joins
            val updateResult = supabaseClient.from(TABLE_NAME)
                .update(review) {
                    filter {
                        eq("request_id", requestId)
                    }
                    select(Columns.raw("*, group_members(*, educator_profiles(*)), group_schedules(*)"))
                }

            val dto = updateResult.decodeList<AbsencePermissionRequestDto>().first()
            val updatedRequest = dto.toDomain()

            println("🔍 Review status: '${review.status}'")

            // Status comparison is case-insensitive
            if (review.status.uppercase() == "APPROVED") {
                println("✅ Absence request APPROVED - Creating attendance record")

                println("📋 Member ID: ${updatedRequest.member?.memberId}")
                println("📋 Group ID: ${updatedRequest.groupId}")
                println("📋 Schedule ID: ${updatedRequest.schedule?.scheduleId}")
                println("📋 Absence Type: ${updatedRequest.absenceType}")

                // The attendance row is marked absent and credited to the reviewer, with
                // attendance_type taken from the enum constant name in lower case and the date
                // copied from the request. member and schedule are asserted non-null. A request
                // whose joins came back empty throws here after the status update is already
                // saved, and the method then returns failure.
                val attendanceRequest = CreateMemberAttendanceRequest(
                    attendance_id = Uuid.random().toString(),
                    member_id = updatedRequest.member!!.memberId,
                    group_id = updatedRequest.groupId,
                    is_present = false,
                    attendance_type = updatedRequest.absenceType.name.lowercase(),
                    time_label = updatedRequest.schedule!!.timeLabel,
                    footnote = "Izin disetujui: ${updatedRequest.absenceType.getDescription()}. Alasan: ${updatedRequest.reason}",
                    schedule_id = updatedRequest.schedule!!.scheduleId,
                    checked_in_by_user_id = review.reviewed_by_user_id,
                    is_self_checkin = false,
                    attendance_date = updatedRequest.absenceDate
                )

                println("📤 Inserting attendance record:")
                println("   time_label = ${attendanceRequest.time_label}")
                println("   checked_in_by_user_id = ${attendanceRequest.checked_in_by_user_id}")
                println("   is_self_checkin = ${attendanceRequest.is_self_checkin}")

                // A failed attendance insert is logged and rethrown, so the outer catch sets
                // `_error` and returns failure even though the status update is already saved.
                try {
                    val attendanceResponse = supabaseClient.from("member_attendances")
                        .insert(listOf(attendanceRequest)) {
                            select(Columns.raw("*"))
                        }
                        .decodeList<MemberAttendanceDto>()
                        .first()

                    println("✅ Attendance record created successfully!")
                    println("📋 Attendance ID: ${attendanceResponse.attendance_id}")

                } catch (attendanceError: Exception) {
                    println("❌ Failed to create attendance record: ${attendanceError.message}")
                    println("❌ Error details: ${attendanceError.stackTraceToString()}")
                    throw attendanceError
                }
            }

            // Only a request already in the cache is replaced. If the reviewed id is not cached,
            // for example when the cache holds another group, the cache is left unchanged.
            val currentList = _absenceRequests.value.toMutableList()
            val index = currentList.indexOfFirst { it.requestId == requestId }
            if (index != -1) {
                currentList[index] = updatedRequest
                _absenceRequests.value = currentList
            }

            println("✅ AbsencePermissionRepository: Request reviewed successfully")
            _isLoading.value = false

            Result.success(updatedRequest)
        } catch (e: Exception) {
            println("❌ AbsencePermissionRepository: Failed to review request: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    override suspend fun deleteAbsenceRequest(requestId: String): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 AbsencePermissionRepository: Deleting request: $requestId")

            // The local removal below runs only after this delete call returns without throwing.
            supabaseClient.from(TABLE_NAME)
                .delete {
                    filter {
                        eq("request_id", requestId)
                    }
                }

            val currentList = _absenceRequests.value.toMutableList()
            // removeAll drops every cached entry with this id and leaves the list unchanged when
            // none match.
            currentList.removeAll { it.requestId == requestId }
            _absenceRequests.value = currentList

            println("✅ AbsencePermissionRepository: Request deleted successfully")
            _isLoading.value = false

            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ AbsencePermissionRepository: Failed to delete request: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    override suspend fun getAbsenceRequestById(requestId: String): Result<AbsencePermissionRequest?> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 AbsencePermissionRepository: Fetching request: $requestId")

            val dto = supabaseClient.from(TABLE_NAME)
                .select(Columns.raw("*, group_members!member_id(*), group_schedules!schedule_id(*)")) {
                    filter {
                        eq("request_id", requestId)
                    }
                    // limit(1) together with firstOrNull turns a missing row into
                    // Result.success(null) rather than a failure.
                    limit(1)
                }
                .decodeList<AbsencePermissionRequestDto>()
                .firstOrNull()

            val request = dto?.toDomain()

            println("✅ AbsencePermissionRepository: Request ${if (request != null) "found" else "not found"}")
            _isLoading.value = false

            Result.success(request)
        } catch (e: Exception) {
            println("❌ AbsencePermissionRepository: Failed to fetch request: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }


    override suspend fun getPendingAbsenceRequests(groupId: String): Result<List<AbsencePermissionRequest>> {
        // Row shape returned by the get_absence_requests_with_member_info RPC
        @Serializable
        class AbsenceRequestRpcResult(
            val request_id: String,
            val member_id: String,
            val group_id: String,
            val schedule_id: String,
            val absence_date: String,
            val absence_type: String,
            val reason: String,
            val status: String,
            val reviewed_by_user_id: String? = null,
            val review_note: String? = null,
            val created_at: Instant,
            val updated_at: Instant,
            val member_name: String? = null,
            val member_email: String? = null,
            val group_name: String? = null,
            val schedule_time_label: String? = null
        )

        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 AbsencePermissionRepository: Fetching pending requests for group: $groupId")

            // Diagnostic query without joins
            println("🔍 Query: SELECT *, group_members!member_id(*), group_schedules!schedule_id(*) FROM ${TABLE_NAME} WHERE group_id='$groupId' AND status='pending'")

            /**
             * A failure in this table query is swallowed into an empty list, so it can never abort
             * the RPC fetch that follows; only its size is printed.
             */
            val responseNoJoin = try {
                supabaseClient.from(TABLE_NAME)
                    .select(Columns.raw("*")) {
                        filter {
                            eq("group_id", groupId)
                            eq("status", "pending")
                        }
                    }
                    .decodeList<AbsencePermissionRequestDto>()
            } catch (e: Exception) {
                println("❌ Failed to fetch without joins: ${e.message}")
                emptyList()
            }

            println("📊 Total requests in DB (no joins): ${responseNoJoin.size}")

            val rpcResults = supabaseClient.postgrest.rpc(
                function = "get_absence_requests_with_member_info",
                parameters = buildJsonObject {
                    put("p_group_id", groupId)
                }
            ).decodeList<AbsenceRequestRpcResult>()

            // Convert RPC result to DTO format
            val dtos = rpcResults.map { result ->
                AbsencePermissionRequestDto(
                    null,
                    request_id = result.request_id,
                    member_id = result.member_id,
                    group_id = result.group_id,
                    schedule_id = result.schedule_id,
                    absence_date = result.absence_date,
                    absence_type = result.absence_type,
                    reason = result.reason,
                    status = result.status,
                    reviewed_by_user_id = result.reviewed_by_user_id,
                    review_note = result.review_note,
                    created_at = result.created_at,
                    updated_at = result.updated_at,
                    group_members = Member(
                        memberId = result.member_id,
                        groupId = result.group_id,
                        userId = "",
                        role = MemberRole.MEMBER,
                        joinedAt = result.created_at,
                        createdAt = result.created_at,
                        group = if (result.group_name != null) {
                            // The Group is built only when group_name is present; a null name
                            // leaves member.group null.
                            Group(
                                groupId = result.group_id,
                                groupName = result.group_name,
                                createdAt = result.created_at
                            )
                        } else null,
                        userEmail = result.member_email,
                        userFullName = result.member_name
                    ),
                    group_schedules = if (result.schedule_time_label != null) {
                        // The schedule exists only when a time label came back. Only its id, the
                        // label and created_at are set, and the other positions are null.
                        GroupScheduleDto(
                            null,
                            result.schedule_id,
                            null,
                            null,
                            null,
                            null,
                            null,
                            result.schedule_time_label,
                            result.created_at,
                            null
                        )
                    } else null
                )
            }

            println("📦 Raw response size: ${dtos.size}")

            // Log each DTO for debugging
            dtos.forEachIndexed { index, dto ->
                println("  [$index] request_id: ${dto.request_id}, member: ${dto.group_members?.userFullName}")
            }

            val requests = dtos.map { it.toDomain() }.toMutableList()

            println("✅ AbsencePermissionRepository: Fetched ${requests.size} pending requests")
            _isLoading.value = false

            Result.success(requests)
        } catch (e: Exception) {
            println("❌ AbsencePermissionRepository: Failed to fetch pending requests: ${e.message}")
            e.printStackTrace()
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    /**
     * Returns a cold flow. Each collector opens a realtime channel for the group and receives one
     * initial list, then a fresh full list after every change event on rows with that group_id.
     */
    override fun observeGroupAbsenceRequests(groupId: String): Flow<List<AbsencePermissionRequest>> = callbackFlow {
        // Cancel existing channel
        currentChannel?.let {
            try {
                supabaseClient.realtime.removeChannel(it)
            } catch (e: Exception) {
                println("⚠️ Cleanup warning: ${e.message}")
            }
        }
        currentChannel = null

        // The channel name comes from the group id; group g1 uses absence_requests_g1.
        val channel = supabaseClient.channel("absence_requests_$groupId") {}

        // Events are collected on the class's own scope rather than the flow's, so this job has to
        // be cancelled by hand in awaitClose. Every handled action re-runs
        // getGroupAbsenceRequests, which also overwrites the shared cache and toggles isLoading. A
        // failed refetch sends nothing.
        val job = channel.postgresChangeFlow<PostgresAction>(schema = "public") {
            table = TABLE_NAME
            filter("group_id", FilterOperator.EQ, groupId)
        }.onEach { action ->
            println("🔔 AbsencePermissionRepository: Change event: ${action::class.simpleName}")

            when (action) {
                is PostgresAction.Update -> {
                    println("  ✅ Update detected - Refetching list")
                    // trySend does not suspend. If the flow is closed or its buffer is full, the
                    // list is dropped rather than blocking event handling.
                    getGroupAbsenceRequests(groupId).onSuccess { requests ->
                        trySend(requests)
                    }
                }
                is PostgresAction.Insert -> {
                    println("  ➕ Insert detected")
                    getGroupAbsenceRequests(groupId).onSuccess { requests ->
                        trySend(requests)
                    }
                }
                is PostgresAction.Delete -> {
                    println("  ❌ Delete detected")
                    getGroupAbsenceRequests(groupId).onSuccess { requests ->
                        trySend(requests)
                    }
                }
                is PostgresAction.Select -> {
                    // Initial SELECT event
                    println("  🔵 Select event (initial load)")
                    getGroupAbsenceRequests(groupId).onSuccess { requests ->
                        trySend(requests)
                    }
                }
                else -> {
                    println("  ⚠️ Unknown action type: ${action::class.simpleName}")
                }
            }
        }.launchIn(scope)

        // Subscribing only after the change flow is being collected means events from the live
        // subscription have a collector waiting for them.
        channel.subscribe()
        println("✅ AbsencePermissionRepository: Realtime subscription active for group: $groupId")

        // Initial load
        getGroupAbsenceRequests(groupId).onSuccess { requests ->
            trySend(requests)
        }

        // awaitClose keeps the producer alive until the collector cancels. Its block cannot
        // suspend, so channel removal is launched on the class scope and may finish after the flow
        // has completed.
        awaitClose {
            println("🔌 AbsencePermissionRepository: Closing channel")
            job.cancel()
            scope.launch {
                try {
                    supabaseClient.realtime.removeChannel(channel)
                } catch (e: Exception) {
                    println("⚠️ Cancel warning: ${e.message}")
                }
            }
        }
    }

    /**
     * Only the message is cleared; isLoading and the cache are left untouched.
     */
    override fun clearError() {
        _error.value = null
        println("🧹 AbsencePermissionRepository: Error state cleared")
    }

    override suspend fun getAbsenceRequestByScheduleAndDate(
        memberId: String,
        scheduleId: String,
        absenceDate: LocalDate
    ): Result<AbsencePermissionRequest?> {
        // Unlike the other suspend methods, this lookup leaves isLoading and error alone. A
        // failure is reported only through the returned Result.
        return try {
            println("🔍 AbsencePermissionRepository: Checking absence request for member: $memberId, schedule: $scheduleId, date: $absenceDate")

            val dto = supabaseClient.from(TABLE_NAME)
                .select(Columns.raw("*, group_members!member_id(*), group_schedules!schedule_id(*)")) {
                    filter {
                        eq("member_id", memberId)
                        eq("schedule_id", scheduleId)
                        // LocalDate.toString gives the ISO year-month-day form, which is sent as
                        // the filter value for absence_date.
                        eq("absence_date", absenceDate.toString())
                    }
                    // No order is set, so if several requests share this member, schedule and
                    // date, which one comes back is up to the database.
                    limit(1)
                }
                .decodeList<AbsencePermissionRequestDto>()
                .firstOrNull()

            val request = dto?.toDomain()

            if (request != null) {
                println("✅ AbsencePermissionRepository: Absence request found (${request.status})")
            } else {
                println("✅ AbsencePermissionRepository: Absence request not found")
            }

            Result.success(request)
        } catch (e: Exception) {
            println("❌ AbsencePermissionRepository: Failed to check absence request: ${e.message}")
            Result.failure(e)
        }
    }

    companion object {
        private const val TABLE_NAME = "absence_permission_requests"
    }
    /**
     * SupervisorJob keeps one failing realtime collector or cleanup launch from cancelling the
     * others that share this scope; work runs on Dispatchers.Default.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * The observer removes the channel held here before opening a new one.
     */
    internal var currentChannel: RealtimeChannel? = null
}
