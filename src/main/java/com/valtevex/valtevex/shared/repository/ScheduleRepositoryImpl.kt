/*
 * Wraps the Supabase tables "classroom_schedules" and "group_schedules" behind the schedule
 * repository, turning each call into a Result and mirroring reads and writes into StateFlows that
 * observers collect. Fetching by owner replaces a cached list wholesale, while create, update,
 * toggle and delete patch it in place, and create and update re-sort it by day and then by time
 * label. Most calls set isLoading, clear error at the start and store the exception message on
 * failure. The per-day queries and the classroom delete leave those flags alone. The opt-in is
 * required for kotlin.uuid.Uuid, which mints the IDs of new rows.
 */
@file:OptIn(kotlin.uuid.ExperimentalUuidApi::class)

package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ClassroomSchedule
import com.valtevex.valtevex.shared.model.ClassroomScheduleDto
import com.valtevex.valtevex.shared.model.CreateClassroomScheduleRequest
import com.valtevex.valtevex.shared.model.CreateGroupScheduleRequest
import com.valtevex.valtevex.shared.model.CreateUserScheduleRequest
import com.valtevex.valtevex.shared.model.DayName
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.GroupScheduleDto
import com.valtevex.valtevex.shared.model.UpdateScheduleRequest
import com.valtevex.valtevex.shared.model.UserSchedule

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from

import kotlin.uuid.Uuid

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// Schedule Repository Implementation
class ScheduleRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : ScheduleRepository {

    // In-memory cache for schedules
    private val _classroomSchedules = MutableStateFlow<List<ClassroomSchedule>>(emptyList())
    /**
     * One list serves every classroom and is not keyed by owner. A fetch fills it with a single
     * owner's rows, but create appends whatever owner_id the request names, so the list holds
     * whatever the latest calls put there.
     */
    override val classroomSchedules: StateFlow<List<ClassroomSchedule>> = _classroomSchedules.asStateFlow()

    /**
     * Group counterpart of the classroom cache, with the same rules: replaced by
     * getGroupSchedulesByGroup and patched by the group create, update, toggle and delete calls.
     */
    private val _groupSchedules = MutableStateFlow<List<GroupSchedule>>(emptyList())
    override val groupSchedules: StateFlow<List<GroupSchedule>> = _groupSchedules.asStateFlow()

    // Loading and error states
    private val _isLoading = MutableStateFlow(false)
    /**
     * A single flag shared by classroom and group calls. Each call that sets it true resets it to
     * false on both its success and failure paths, so when two calls overlap, the first to finish
     * clears it.
     */
    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Holds the message of the last failed call that records errors. Exception.message may be
     * null, so a failure can still leave this value null.
     */
    private val _error = MutableStateFlow<String?>(null)
    override val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * Resets only the error; isLoading and both caches are left as they are.
     */
    override fun clearError() {
        _error.value = null
        println("🧹 ScheduleRepository: Error state cleared")
    }

    // ===== USER SCHEDULE OPERATIONS =====

    override suspend fun createUserSchedule(request: CreateUserScheduleRequest): Result<UserSchedule> {
        TODO("Not yet implemented")
    }

    override suspend fun getUserSchedule(scheduleId: String): Result<UserSchedule?> {
        TODO("Not yet implemented")
    }

    override suspend fun getUserSchedulesByUser(userId: String): Result<List<UserSchedule>> {
        TODO("Not yet implemented")
    }

    override suspend fun getUserSchedulesByClassroom(classroomId: String): Result<List<UserSchedule>> {
        TODO("Not yet implemented")
    }

    override suspend fun updateUserSchedule(scheduleId: String, request: UpdateScheduleRequest): Result<UserSchedule> {
        TODO("Not yet implemented")
    }

    override suspend fun deleteUserSchedule(scheduleId: String): Result<Unit> {
        TODO("Not yet implemented")
    }

    // ===== CLASSROOM SCHEDULE OPERATIONS =====

    override suspend fun createClassroomSchedule(request: CreateClassroomScheduleRequest): Result<ClassroomSchedule> {
        // Inserts one row, reads it back and merges it into the classroom cache. On any exception,
        // the cache is left untouched and the exception comes back as Result.failure.
        return try {
            _isLoading.value = true
            _error.value = null

            // The copy below is positional: the first constructor slot gets a fresh random UUID
            // string and every other field is passed through in order. If
            // CreateClassroomScheduleRequest's parameter order changes, this call must change with
            // it.
            println("🌐 ScheduleRepository: Creating new classroom schedule for classroom: ${request.owner_id}")

            // Create the request with generated ID
            val requestWithId = CreateClassroomScheduleRequest(
                Uuid.random().toString(),
                request.owner_id,
                request.day_name,
                request.time_label,
                request.start_time,
                request.end_time,
                request.duration,
                request.is_recurring,
                request.recurrence_pattern,
                request.is_active,
                request.recurrence_end_date
            )

            // Logs the caller's request, whose recurrence fields are the same values carried by
            // the copy.
            println("🔍 ScheduleRepository: Creating schedule with recurring=${request.is_recurring}, pattern=${request.recurrence_pattern}")

            // select() makes the insert return the stored row, so any defaults the table fills in
            // are part of the result. The response is decoded as a list, and first() takes the
            // single inserted row; an empty response throws NoSuchElementException into the catch.
            val schedule = supabaseClient.from("classroom_schedules")
                .insert(listOf(requestWithId)) {
                    select()
                }
                .decodeList<ClassroomScheduleDto>()
                .first()
                .toDomain()

            // Update local state
            val currentSchedules = _classroomSchedules.value.toMutableList()
            // No duplicate check is needed here, since the ID was just generated. The sort below
            // orders by dayName first and then by timeLabel, each in its own natural order, so two
            // rows on the same day are ordered by label.
            currentSchedules.add(schedule)
            // Keep schedules ordered by day, then by time label
            currentSchedules.sortWith(compareBy<ClassroomSchedule> { it.dayName }.thenBy { it.timeLabel })
            // Assigning the new copy makes the StateFlow emit. Reassigning the same mutated
            // instance would be equal to the old value and would be conflated away.
            _classroomSchedules.value = currentSchedules

            println("✅ ScheduleRepository: Successfully created classroom schedule '${schedule.timeLabel}'")

            _isLoading.value = false
            Result.success(schedule)

        } catch (e: Exception) {
            println("❌ ScheduleRepository: Failed to create classroom schedule: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    /**
     * Loads every row whose owner_id equals classroomId and replaces the whole cache with it. No
     * ordering is applied, so the cache keeps server order until the next create or update
     * re-sorts it. An empty result empties the cache.
     */
    override suspend fun getClassroomSchedulesByClassroom(classroomId: String): Result<List<ClassroomSchedule>> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 ScheduleRepository: Fetching classroom schedules from network for classroom: $classroomId")

            val schedules = supabaseClient.from("classroom_schedules")
                .select {
                    filter {
                        // Classroom rows are tied to their classroom through the owner_id column.
                        eq("owner_id", classroomId)
                    }
                }
                .decodeList<ClassroomScheduleDto>()
                .map { it.toDomain() }

            _classroomSchedules.value = schedules
            println("✅ ScheduleRepository: Updated local classroom schedules state (${schedules.size} items)")

            _isLoading.value = false
            Result.success(schedules)

        } catch (e: Exception) {
            println("❌ ScheduleRepository: Network error loading classroom schedules: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    /**
     * Combines a server filter (owner plus is_active true) with a client filter based on
     * recurrence. Neither cache nor flags are touched.
     */
    override suspend fun getActiveSchedulesForDay(classroomId: String, dayName: DayName): Result<List<ClassroomSchedule>> {
        return try {
            println("🌐 ScheduleRepository: Fetching active schedules for day: ${dayName.name}")

            // Get all active schedules for the classroom
            val allSchedules = supabaseClient.from("classroom_schedules")
                .select {
                    filter {
                        eq("owner_id", classroomId)
                        eq("is_active", true)
                    }
                }
                .decodeList<ClassroomScheduleDto>()
                .map { it.toDomain() }

            // Filter schedules that apply to the specified day
            val applicableSchedules = allSchedules.filter { schedule ->
                when {
                    // A one-off schedule applies only on its own stored day.
                    !schedule.isRecurring -> schedule.dayName == dayName
                    // A recurring schedule is matched by its pattern alone, and its own dayName is
                    // ignored. A recurring row stored under one day whose pattern includes another
                    // day shows up for that other day, and for its stored day only if the pattern
                    // includes it too. A recurring row with no pattern falls to the else branch
                    // and is dropped.
                    schedule.isRecurring && schedule.recurrencePattern != null -> {
                        schedule.recurrencePattern!!.includesDay(dayName)
                    }
                    else -> false
                }
            }

            println("✅ ScheduleRepository: Found ${applicableSchedules.size} applicable schedules for ${dayName.name} (from ${allSchedules.size} total)")
            Result.success(applicableSchedules)

        } catch (e: Exception) {
            println("❌ ScheduleRepository: Failed to get active schedules for day: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getClassroomSchedule(scheduleId: String): Result<ClassroomSchedule?> {
        TODO("Not yet implemented")
    }

    /**
     * Unlike getActiveSchedulesForDay, the match happens entirely on the server against the stored
     * day_name, with no recurrence expansion. A recurring schedule stored under another day is not
     * returned even if its pattern covers dayName. The cache and flags are untouched.
     */
    override suspend fun getClassroomSchedulesByDay(classroomId: String, dayName: DayName): Result<List<ClassroomSchedule>> {
        return try {
            println("🌐 ScheduleRepository: Fetching classroom schedules for day: ${dayName.name}")

            val schedules = supabaseClient.from("classroom_schedules")
                .select {
                    filter {
                        eq("owner_id", classroomId)
                        // The equality check is exact, so rows match only when day_name is stored
                        // as the lowercase form of the enum-style name.
                        eq("day_name", dayName.name.lowercase())
                        eq("is_active", true)
                    }
                }
                .decodeList<ClassroomScheduleDto>()
                .map { it.toDomain() }

            println("✅ ScheduleRepository: Found ${schedules.size} schedules for ${dayName.name}")
            Result.success(schedules)

        } catch (e: Exception) {
            println("❌ ScheduleRepository: Failed to get schedules by day: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Applies the request as a patch to the row with this schedule_id and reads the updated row
     * back through select(). If no row matches, first() throws and the call fails with error set.
     * If the row exists on the server but not in the cache, the result is still returned and the
     * cache stays as it was.
     */
    override suspend fun updateClassroomSchedule(scheduleId: String, request: UpdateScheduleRequest): Result<ClassroomSchedule> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 ScheduleRepository: Updating classroom schedule: $scheduleId")

            val schedule = supabaseClient.from("classroom_schedules")
                .update(request) {
                    filter {
                        eq("schedule_id", scheduleId)
                    }
                    select()
                }
                .decodeList<ClassroomScheduleDto>()
                .first()
                .toDomain()

            // Update local state
            val currentSchedules = _classroomSchedules.value.toMutableList()
            // The cache is patched only if it already holds this ID; otherwise nothing is
            // inserted. The re-sort is needed because the patch may have changed the day or the
            // time label.
            val index = currentSchedules.indexOfFirst { it.scheduleId == scheduleId }
            if (index != -1) {
                currentSchedules[index] = schedule
                // Keep schedules ordered by day, then by time label
                currentSchedules.sortWith(compareBy<ClassroomSchedule> { it.dayName }.thenBy { it.timeLabel })
                _classroomSchedules.value = currentSchedules
            }

            println("✅ ScheduleRepository: Successfully updated classroom schedule '${schedule.timeLabel}'")

            _isLoading.value = false
            Result.success(schedule)

        } catch (e: Exception) {
            println("❌ ScheduleRepository: Failed to update classroom schedule: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    /**
     * Removes the row on the server and then from the cache. Unlike most calls, it neither sets
     * isLoading nor records error on failure.
     */
    override suspend fun deleteClassroomSchedule(scheduleId: String): Result<Unit> {
        return try {
            println("🌐 ScheduleRepository: Deleting classroom schedule: $scheduleId")

            supabaseClient.from("classroom_schedules")
                .delete {
                    filter {
                        eq("schedule_id", scheduleId)
                    }
                }

            // Update local state
            val currentSchedules = _classroomSchedules.value.toMutableList()
            // If the ID is not cached, nothing is removed. The new list then has equal contents,
            // so the StateFlow does not emit.
            currentSchedules.removeAll { it.scheduleId == scheduleId }
            _classroomSchedules.value = currentSchedules

            println("✅ ScheduleRepository: Successfully deleted classroom schedule: $scheduleId")
            Result.success(Unit)

        } catch (e: Exception) {
            println("❌ ScheduleRepository: Failed to delete classroom schedule: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Sends a patch carrying only is_active and returns the updated row. A deactivated schedule
     * stays in the cache with its flag changed; it is not removed.
     */
    override suspend fun toggleClassroomScheduleActivation(scheduleId: String, isActive: Boolean): Result<ClassroomSchedule> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 ScheduleRepository: Toggling classroom schedule activation: $scheduleId to $isActive")

            // Only the active flag is set; all other fields stay unset
            val updateRequest = UpdateScheduleRequest(is_active = isActive)

            val schedule = supabaseClient.from("classroom_schedules")
                .update(updateRequest) {
                    filter {
                        eq("schedule_id", scheduleId)
                    }
                    select()
                }
                .decodeList<ClassroomScheduleDto>()
                .first()
                .toDomain()

            // Update local state
            val currentSchedules = _classroomSchedules.value.toMutableList()
            // No re-sort happens here, because only is_active changes and the row keeps its place
            // by day and label. As with update, an uncached ID leaves the cache unchanged.
            val index = currentSchedules.indexOfFirst { it.scheduleId == scheduleId }
            if (index != -1) {
                currentSchedules[index] = schedule
                _classroomSchedules.value = currentSchedules
            }

            println("✅ ScheduleRepository: Successfully toggled schedule activation")
            _isLoading.value = false
            Result.success(schedule)

        } catch (e: Exception) {
            println("❌ ScheduleRepository: Failed to toggle schedule activation: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    // ===== GROUP SCHEDULE OPERATIONS =====

    override suspend fun createGroupSchedule(request: CreateGroupScheduleRequest): Result<GroupSchedule> {
        // Same flow as createClassroomSchedule, but against group_schedules. Group DTOs convert to
        // a nullable domain value, and a null result is turned into an exception.
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 ScheduleRepository: Creating new group schedule for group: ${request.owner_id}")
            println("   - is_recurring: ${request.is_recurring}")
            println("   - recurrence_pattern: ${request.recurrence_pattern}")
            println("   - is_active: ${request.is_active}")

            // Create the request with generated ID
            val requestWithId = CreateGroupScheduleRequest(
                Uuid.random().toString(),
                request.day_name,
                request.start_time,
                request.end_time,
                request.owner_id,
                request.time_label,
                request.duration,
                request.is_recurring,
                request.recurrence_pattern,
                request.is_active,
                request.recurrence_end_date
            )
            // The copy above puts day_name, start_time and end_time before owner_id, unlike the
            // classroom request. It must track CreateGroupScheduleRequest's positional order. A
            // row that comes back but fails conversion raises "Failed to convert schedule data"
            // and is reported as a failure, with the cache unchanged.
            val schedule = supabaseClient.from("group_schedules")
                .insert(listOf(requestWithId)) {
                    select()
                }
                .decodeList<GroupScheduleDto>()
                .first()
                .toDomain() ?: throw Exception("Failed to convert schedule data")
            // Update local state
            val currentSchedules = _groupSchedules.value.toMutableList()
            // Appends the new row and keeps the group cache ordered by dayName and then by
            // timeLabel, as the classroom cache is after a create.
            currentSchedules.add(schedule)
            // Keep schedules ordered by day, then by time label
            currentSchedules.sortWith(compareBy<GroupSchedule> { it.dayName }.thenBy { it.timeLabel })
            _groupSchedules.value = currentSchedules

            println("✅ ScheduleRepository: Successfully created group schedule '${schedule.timeLabel}'")
            _isLoading.value = false
            Result.success(schedule)

        } catch (e: Exception) {
            println("❌ ScheduleRepository: Failed to create group schedule: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    /**
     * Replaces the whole group cache with this group's rows. mapNotNull drops rows that fail
     * conversion without any error, so the cache can hold fewer items than the server returned.
     */
    override suspend fun getGroupSchedulesByGroup(groupId: String): Result<List<GroupSchedule>> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 ScheduleRepository: Fetching group schedules from network for group: $groupId")

            val schedules = supabaseClient.from("group_schedules")
                .select {
                    filter {
                        eq("owner_id", groupId)
                    }
                }
                .decodeList<GroupScheduleDto>()
                .mapNotNull { it.toDomain() }

            _groupSchedules.value = schedules
            println("✅ ScheduleRepository: Updated local group schedules state (${schedules.size} items)")

            _isLoading.value = false
            Result.success(schedules)

        } catch (e: Exception) {
            println("❌ ScheduleRepository: Network error loading group schedules: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    /**
     * Unlike its classroom counterpart, this sets the loading and error flags and applies no
     * is_active filter, so inactive rows are included. It matches the stored day_name only,
     * ignores recurrence and never writes the cache.
     */
    override suspend fun getGroupSchedulesByDay(groupId: String, dayName: DayName): Result<List<GroupSchedule>> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 ScheduleRepository: Fetching group schedules for group: $groupId, day: ${dayName.name}")

            val schedules = supabaseClient.from("group_schedules")
                .select {
                    filter {
                        eq("owner_id", groupId)
                        eq("day_name", dayName.name.lowercase())
                    }
                }
                .decodeList<GroupScheduleDto>()
                .mapNotNull { it.toDomain() }

            println("✅ ScheduleRepository: Found ${schedules.size} group schedules for ${dayName.name}")
            _isLoading.value = false
            Result.success(schedules)

        } catch (e: Exception) {
            println("❌ ScheduleRepository: Network error loading group schedules by day: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    /**
     * Group version of getActiveSchedulesForDay. The server filters on owner and is_active, then
     * recurrence decides which rows apply to dayName. Rows that fail conversion are skipped, and
     * flags and cache are untouched.
     */
    override suspend fun getActiveGroupSchedulesForDay(groupId: String, dayName: DayName): Result<List<GroupSchedule>> {
        return try {
            println("🌐 ScheduleRepository: Fetching active group schedules for day: ${dayName.name}")

            // Get all active schedules for the group
            val allSchedules = supabaseClient.from("group_schedules")
                .select {
                    filter {
                        eq("owner_id", groupId)
                        eq("is_active", true)
                    }
                }
                .decodeList<GroupScheduleDto>()
                .mapNotNull { it.toDomain() }

            // Filter schedules that apply to the specified day
            val applicableSchedules = allSchedules.filter { schedule ->
                when {
                    // A one-off schedule applies only on its stored day.
                    !schedule.isRecurring -> schedule.dayName == dayName
                    // A recurring schedule is matched by its pattern alone; a recurring row with
                    // no pattern is dropped.
                    schedule.isRecurring && schedule.recurrencePattern != null -> {
                        schedule.recurrencePattern!!.includesDay(dayName)
                    }
                    else -> false
                }
            }

            println("✅ ScheduleRepository: Found ${applicableSchedules.size} applicable group schedules for ${dayName.name} (from ${allSchedules.size} total)")
            Result.success(applicableSchedules)

        } catch (e: Exception) {
            println("❌ ScheduleRepository: Failed to get active group schedules for day: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Reads a single row by ID without logging or touching the cache. An unknown ID makes first()
     * throw, so the caller gets Result.failure rather than success(null). A row that fails
     * conversion fails the same way.
     */
    override suspend fun getGroupSchedule(scheduleId: String): Result<GroupSchedule?> {
        return try {
            _isLoading.value = true
            _error.value = null

            val schedule = supabaseClient.from("group_schedules")
                .select {
                    filter {
                        eq("schedule_id", scheduleId)
                    }
                    limit(1)
                }
                .decodeList<GroupScheduleDto>()
                .first()
                .toDomain() ?: throw Exception("Failed to convert schedule data")

            _isLoading.value = false
            Result.success(schedule)

        } catch (e: Exception) {
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    /**
     * Patches the group row by ID and reads it back. A conversion failure, or no matching row,
     * makes the call fail with error set and the cache unchanged.
     */
    override suspend fun updateGroupSchedule(scheduleId: String, request: UpdateScheduleRequest): Result<GroupSchedule> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 ScheduleRepository: Updating group schedule: $scheduleId")

            val schedule = supabaseClient.from("group_schedules")
                .update(request) {
                    filter {
                        eq("schedule_id", scheduleId)
                    }
                    select()
                }
                .decodeList<GroupScheduleDto>()
                .first()
                .toDomain() ?: throw Exception("Failed to convert schedule data")

            // Update local state
            val currentSchedules = _groupSchedules.value.toMutableList()
            // The group cache is patched only when it already holds the ID, then re-sorted because
            // the day or the label may have changed.
            val index = currentSchedules.indexOfFirst { it.scheduleId == scheduleId }
            if (index != -1) {
                currentSchedules[index] = schedule
                // Keep schedules ordered by day, then by time label
                currentSchedules.sortWith(compareBy<GroupSchedule> { it.dayName }.thenBy { it.timeLabel })
                _groupSchedules.value = currentSchedules
            }

            println("✅ ScheduleRepository: Successfully updated group schedule")
            _isLoading.value = false
            Result.success(schedule)

        } catch (e: Exception) {
            println("❌ ScheduleRepository: Failed to update group schedule: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    /**
     * Unlike deleteClassroomSchedule, this version sets isLoading and records error on failure.
     * The cache removal runs only after the server call returns without throwing.
     */
    override suspend fun deleteGroupSchedule(scheduleId: String): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 ScheduleRepository: Deleting group schedule: $scheduleId")

            supabaseClient.from("group_schedules")
                .delete {
                    filter {
                        eq("schedule_id", scheduleId)
                    }
                }

            // Update local state
            val currentSchedules = _groupSchedules.value.toMutableList()
            currentSchedules.removeAll { it.scheduleId == scheduleId }
            _groupSchedules.value = currentSchedules

            println("✅ ScheduleRepository: Successfully deleted group schedule")
            _isLoading.value = false
            Result.success(Unit)

        } catch (e: Exception) {
            println("❌ ScheduleRepository: Failed to delete group schedule: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    /**
     * Group version of the activation toggle. The patch carries only is_active, and the updated
     * row replaces its cached copy when present.
     */
    override suspend fun toggleGroupScheduleActivation(scheduleId: String, isActive: Boolean): Result<GroupSchedule> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 ScheduleRepository: Toggling group schedule activation: $scheduleId to $isActive")

            // Only the active flag is set; all other fields stay unset
            val updateRequest = UpdateScheduleRequest(is_active = isActive)

            val schedule = supabaseClient.from("group_schedules")
                .update(updateRequest) {
                    filter {
                        eq("schedule_id", scheduleId)
                    }
                    select()
                }
                .decodeList<GroupScheduleDto>()
                .first()
                .toDomain() ?: throw Exception("Failed to convert schedule data")

            // Update local state
            val currentSchedules = _groupSchedules.value.toMutableList()
            // No re-sort happens here, since only the active flag changes. An uncached ID leaves
            // the group cache as it was.
            val index = currentSchedules.indexOfFirst { it.scheduleId == scheduleId }
            if (index != -1) {
                currentSchedules[index] = schedule
                _groupSchedules.value = currentSchedules
            }

            println("✅ ScheduleRepository: Successfully toggled group schedule activation")
            _isLoading.value = false
            Result.success(schedule)

        } catch (e: Exception) {
            println("❌ ScheduleRepository: Failed to toggle group schedule activation: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    // ===== REAL-TIME OPERATIONS =====

    override fun observeClassroomSchedules(classroomId: String): Flow<List<ClassroomSchedule>> {
        TODO("Not yet implemented")
    }

    override fun observeGroupSchedules(groupId: String): Flow<List<GroupSchedule>> {
        TODO("Not yet implemented")
    }

    override fun observeUserSchedules(userId: String): Flow<List<UserSchedule>> {
        TODO("Not yet implemented")
    }

    // ===== CACHE OPERATIONS =====

    override suspend fun refreshClassroomSchedules(classroomId: String) {
        // Runs the full fetch for its side effects on the cache and flags and discards the Result.
        // A failure here shows up only through the error flow.
        getClassroomSchedulesByClassroom(classroomId)
    }

    /**
     * Same as the classroom refresh: it replaces the group cache, and a failure surfaces only
     * through the error flow.
     */
    override suspend fun refreshGroupSchedules(groupId: String) {
        getGroupSchedulesByGroup(groupId)
    }
}
