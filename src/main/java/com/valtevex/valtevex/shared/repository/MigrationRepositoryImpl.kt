/*
 * Moves a user's records from the V2 system into the current Supabase schema and reports progress
 * through state flows. checkMigrationStatus first reads migration_logs and then asks the
 * migrate-v2-data edge function whether V2 data exists. getPreview fetches the full V2 payload,
 * caches it in cachedV2Data and publishes counts for the UI. executeMigration reads that cache and
 * runs ordered steps through server RPCs that each return an RpcResponse: educator profile,
 * optional group, classroom, students, an old-to-new student ID map, then memorizations, completed
 * ziyadah, attendances and schedules. On success it writes a completed log entry and clears the
 * cache; on failure it rolls back what the run created and records a failed log entry.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.MigrationPreview
import com.valtevex.valtevex.shared.model.MigrationResponse
import com.valtevex.valtevex.shared.model.MigrationResult
import com.valtevex.valtevex.shared.model.MigrationStatus
import com.valtevex.valtevex.shared.model.RpcResponse
import com.valtevex.valtevex.shared.model.TeamInfo
import com.valtevex.valtevex.shared.model.V2CompletedZiyadah
import com.valtevex.valtevex.shared.model.V2FetchedData
import com.valtevex.valtevex.shared.model.V2Memorization
import com.valtevex.valtevex.shared.model.V2Schedule
import com.valtevex.valtevex.shared.model.V2Student
import com.valtevex.valtevex.shared.model.V2StudentAttendance
import com.valtevex.valtevex.shared.model.V2UserAttendance
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.functions.functions
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns
import io.ktor.client.call.body
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.put

/**
 * Each public operation reports through the flows below as well as through its return value, so an
 * observer sees progress while a call runs. The only state outside the flows is cachedV2Data,
 * which getPreview writes and executeMigration reads.
 */
class MigrationRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MigrationRepository {
    /**
     * Only the edge-function responses pass through this instance: the text body is decoded into
     * MigrationResponse and its data element into V2FetchedData. The postgrest selects and RPC
     * results below are decoded without it. ignoreUnknownKeys tolerates payload fields the models
     * lack, coerceInputValues replaces a null for a non-nullable field that has a default with
     * that default, and isLenient accepts loosely formatted JSON. The last three settings only
     * affect encoding, which this instance does not do.
     */
    @OptIn(ExperimentalSerializationApi::class)
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        isLenient = true
        prettyPrint = false
        encodeDefaults = true
        explicitNulls = false
    }

    // State flows
    private val _migrationStatus = MutableStateFlow(MigrationStatus.NO_V2_DATA)

    override val migrationStatus: StateFlow<MigrationStatus> = _migrationStatus.asStateFlow()

    /**
     * Moves forward as executeMigration enters each step. The failure path does not change it, so
     * after an error it still shows the step that was running. Only reset returns it to IDLE.
     */
    private val _currentStep = MutableStateFlow(MigrationStep.IDLE)

    override val currentStep: StateFlow<MigrationStep> = _currentStep.asStateFlow()

    /**
     * checkMigrationStatus, getPreview and executeMigration each set this to true at the start and
     * back to false in a finally block, so it clears on success, failure and cancellation alike.
     */
    private val _isLoading = MutableStateFlow(false)

    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Holds the latest failure message. Each public operation clears it when it starts, and so do
     * clearError and reset.
     */
    private val _error = MutableStateFlow<String?>(null)

    override val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * Written only by a getPreview call that got and parsed V2 data.
     */
    private val _preview = MutableStateFlow<MigrationPreview?>(null)

    override val preview: StateFlow<MigrationPreview?> = _preview.asStateFlow()

    /**
     * Written only when executeMigration gets through every step including the log update.
     */
    private val _result = MutableStateFlow<MigrationResult?>(null)

    override val result: StateFlow<MigrationResult?> = _result.asStateFlow()

    /**
     * Set by a successful getPreview and cleared by a successful executeMigration or by reset. A
     * failed migration keeps it, so a retry reuses the same payload without fetching, and the
     * failure handler can read oldUserId from it for the log.
     */
    private var cachedV2Data: V2FetchedData? = null

    /**
     * Build student ID mapping from old_student_id to new student.id
     * Uses the [migrated:...] marker in the address field, falling back to a name match
     */
    private suspend fun buildStudentIdMapping(
        students: List<V2Student>,
        classroomId: String
    ): Map<String, String> {
        // Keys are old_student_id values from V2 and values are new student IDs. If two rows
        // produce the same key, the later row's value overwrites the earlier one.
        val mapping = mutableMapOf<String, String>()

        try {
            println("🗺️ MigrationRepository: Building student ID mapping for classroom $classroomId")
            println("🗺️ MigrationRepository: Expected ${students.size} students to map")

            // Fetch ALL students in the classroom, not just migrated ones
            // This ensures we can map by name as fallback
            val allStudentsResult = supabaseClient.postgrest
                .from("students")
                .select(Columns.ALL) {
                    // The query is limited to the classroom this run just created, so a student in
                    // another classroom never enters the map, even with a matching name or marker.
                    filter {
                        eq("classroom_id", classroomId)
                    }
                }

            // Only studentId, name and address of each row are read below.
            val allStudents = allStudentsResult.decodeList<StudentIdMapping>()

            println("🗺️ MigrationRepository: Found ${allStudents.size} students in database")

            // unmappedCount counts every row without a marker, including rows the name fallback
            // then maps, so the two counters can add up to more than the number of rows.
            var mappedCount = 0
            var unmappedCount = 0

            // Map using the migrated marker in address (most reliable)
            val migratedPattern = Regex("""\[migrated:([^\]]+)\]""")

            // Example: for an address of "notes [migrated:s-17]", find returns the first bracketed
            // marker and groupValues[1] is "s-17", which becomes the key for this row's studentId.
            // The captured ID may contain any character except "]".
            for (newStudent in allStudents) {
                // A null address becomes an empty string, which never matches the pattern, so such
                // a row always goes to the name fallback.
                val address = newStudent.address ?: ""
                val match = migratedPattern.find(address)

                if (match != null) {
                    val oldId = match.groupValues[1]
                    mapping[oldId] = newStudent.studentId
                    mappedCount++
                    println("   ✅ Mapped: $oldId -> ${newStudent.studentId} (address: '${newStudent.address}')")
                } else {
                    // This student doesn't have a migration marker - try name-based fallback
                    unmappedCount++

                    // Find matching V2 student by name
                    val matchingV2 = students.find { v2Student ->
                        v2Student.fullName.equals(newStudent.name, ignoreCase = true)
                    }

                    // find returns the first V2 student whose fullName equals this row's name,
                    // ignoring case, and is otherwise an exact comparison. If several V2 students
                    // share a name, only the first is ever chosen. A second unmarked row with that
                    // name overwrites the value the first row stored under that key.
                    if (matchingV2 != null) {
                        mapping[matchingV2.oldStudentId] = newStudent.studentId
                        mappedCount++
                        println("   ⚠️ Fallback mapped by name: ${matchingV2.oldStudentId} -> ${newStudent.studentId} (name: '${newStudent.name}')")
                    } else {
                        println("   ❌ UNMAPPED: Student ${newStudent.studentId} (name: '${newStudent.name}', address: '${newStudent.address}')")
                    }
                }
            }

            println("🗺️ MigrationRepository: Mapping complete - $mappedCount mapped, $unmappedCount unmapped")
            println("🗺️ MigrationRepository: Total unique old_student_ids in mapping: ${mapping.size}")

            // Log any V2 students that didn't get mapped
            val unmappedV2Students = students.filter { !mapping.containsKey(it.oldStudentId) }
            // V2 students listed here have no entry in the map, so their memorizations, completed
            // ziyadah and attendances are dropped by the later steps, which filter against this
            // same map.
            if (unmappedV2Students.isNotEmpty()) {
                println("⚠️ MigrationRepository: WARNING - ${unmappedV2Students.size} V2 students have no mapping:")
                unmappedV2Students.forEach { student ->
                    println("   - ${student.oldStudentId}: ${student.fullName}")
                }
            }

        } catch (e: Exception) {
            // On failure the error is printed and rethrown to the caller.
            println("❌ MigrationRepository: Error building student mapping - ${e.message}")
            e.printStackTrace()
            // Rethrowing sends the failure into executeMigration's catch block, which marks the
            // run FAILED and rolls back the new classroom.
            throw e
        }

        // An empty map is a valid result. The later steps then send nothing for students, and
        // executeMigration only prints a warning.
        return mapping
    }

    /**
     * EDGE_FUNCTION_NAME is used only by checkExistingMigration; the other edge-function calls
     * pass the same name as a literal, so renaming the function means changing both places.
     * MAX_ATTENDANCES_BATCH_SIZE applies to student attendances only, because memorizations and
     * completed ziyadah chunk by a literal 500.
     */
    companion object {
        private const val EDGE_FUNCTION_NAME = "migrate-v2-data"
        private const val MAX_ATTENDANCES_BATCH_SIZE = 500
    }

    /**
     * Gets the V2 old user ID for the email from the edge function's "check" action, then reads
     * migration_logs by that ID and returns the first row's status string. It returns null when
     * the function reports failure, when no data or no oldUserId comes back, when no log row
     * exists, or when anything throws. checkMigrationStatus handles every null the same way, by
     * going on to the V2 data check.
     */
    private suspend fun checkExistingMigration(email: String): String? {
        return try {
            println("🔍 MigrationRepository: Querying migration_logs for email: $email")

            // Query Edge Function untuk cek berdasarkan email

            // Pertama, dapatkan UID lama dari Edge Function berdasarkan email
            val requestBody = buildJsonObject {
                put("action", JsonPrimitive("check"))
                put("email", JsonPrimitive(email))
            }

            val response = supabaseClient.functions.invoke(
                function = EDGE_FUNCTION_NAME,
                body = requestBody
            )

            // The body is read as a String and decoded with the lenient json instance, so extra
            // fields in the function's reply do not break parsing.
            val responseJson = json.decodeFromString<MigrationResponse>(response.body<String>())

            if (!responseJson.success) {
                println("⚠️ MigrationRepository: Failed to get V2 data for email lookup - ${responseJson.message}")
                return null
            }

            // The whole data element is decoded as V2FetchedData only to read oldUserId. A decode
            // failure throws and ends in the catch block, which returns null.
            val oldUserId = responseJson.data?.let {
                json.decodeFromJsonElement<V2FetchedData>(it).oldUserId
            }

            if (oldUserId == null) {
                println("⚠️ MigrationRepository: Could not extract old_user_id from V2 data")
                return null
            }

            println("🔍 MigrationRepository: Querying migration_logs for old_user_id: $oldUserId")

            // Sekarang query migration_logs berdasarkan old_user_id
            val result = supabaseClient.postgrest["migration_logs"]
                .select() {
                    filter {
                        eq("old_user_id", oldUserId)
                    }
                }
                .decodeList<MigrationLogStatus>()

            // No ordering is applied to the query, so if several log rows share an old_user_id,
            // the row used is whichever comes back first.
            val migrationStatus = result.firstOrNull()

            if (migrationStatus != null) {
                println("✅ MigrationRepository: Found migration_logs entry")
                println("   - old_user_id: $oldUserId")
                println("   - new_user_id: ${migrationStatus.newUserId}")
                println("   - migrationStatus: ${migrationStatus.migrationStatus}")
                println("   - migratedAt: ${migrationStatus.migratedAt}")
                println("   - errorMessage: ${migrationStatus.errorMessage}")
                // The raw string is returned unchanged. checkMigrationStatus matches it against
                // "completed", "in_progress" and "failed" and treats anything else as NO_V2_DATA.
                migrationStatus.migrationStatus
            } else {
                println("⚠️ MigrationRepository: No migration_logs entry found for old_user_id: $oldUserId")
                null
            }
        } catch (e: Exception) {
            println("❌ MigrationRepository: Error checking existing migration")
            println("   - Exception: ${e::class.simpleName}")
            println("   - Message: ${e.message}")
            e.printStackTrace()
            null
        }
    }

    /**
     * Calls create_educator_profile_for_migration with the user ID, name, email and a fixed about
     * text, and returns educatorId from the RpcResponse. A reported failure, a success without an
     * educatorId and any thrown error all return null, which executeMigration turns into a fatal
     * error.
     */
    private suspend fun createEducatorProfile(userId: String, email: String, fullName: String): String? {
        return try {
            val params = buildJsonObject {
                put("p_user_id", userId)
                put("p_full_name", fullName)
                put("p_email", email)
                put("p_about", "Profil dibuat otomatis saat migrasi dari Valtevex V2")
            }

            val result = supabaseClient.postgrest.rpc(
                function = "create_educator_profile_for_migration",
                parameters = params
            )

            val response = result.decodeAs<RpcResponse>()
            if (response.success) {
                response.educatorId
            } else {
                println("❌ MigrationRepository: Failed to create educator profile - ${response.error}")
                null
            }
        } catch (e: Exception) {
            println("❌ MigrationRepository: Error creating educator profile - ${e.message}")
            null
        }
    }

    // Get educator_id for the given user
    private suspend fun getEducatorId(userId: String): String? {
        // Returns the id of the first educator_profiles row for the user. It returns null both
        // when no row exists and when the query throws, and in either case executeMigration then
        // tries to create a profile.
        return try {
            val result: List<EducatorIdResult> = supabaseClient
                .from("educator_profiles")
                .select {
                    filter {
                        eq("user_id", userId)
                    }
                }
                .decodeList<EducatorIdResult>()

            result.firstOrNull()?.educatorId
        } catch (e: Exception) {
            println("⚠️ MigrationRepository: Error getting educator_id - ${e.message}")
            null
        }
    }

    // Migrate classroom via RPC (returns classroom_id)
    private suspend fun migrateClassroom(
        classroomName: String,
        groupId: String?,
        educatorId: String?
    ): String {
        // Optional keys are left out rather than sent as null, so with no group and no educator
        // the RPC receives only the classroom name.
        val params = buildJsonObject {
            put("p_classroom_name", classroomName)
            if (groupId != null) {
                put("p_group_id", groupId)
            }
            if (educatorId != null) {
                put("p_educator_id", educatorId)
            }
        }

        val response = supabaseClient.postgrest.rpc(
            function = "migrate_classroom",
            parameters = params
        )

        val rpcResponse = response.decodeAs<RpcResponse>()

        if (!rpcResponse.success) {
            throw Exception("Failed to migrate classroom: ${rpcResponse.error}")
        }

        // Both throws happen before executeMigration records createdClassroomId, so rollback then
        // receives no classroom ID, only a newly created group if there is one.
        return rpcResponse.classroomId ?: throw Exception("No classroom_id returned")
    }

    // Migrate classroom schedules via RPC
    private suspend fun migrateClassroomSchedules(
        schedules: List<V2Schedule>,
        classroomId: String
    ): Int {
        // An empty list returns 0 without calling the RPC.
        if (schedules.isEmpty()) return 0

        // Convert schedules to JsonArray
        val schedulesJson = buildJsonArray {
            schedules.forEach { schedule ->
                add(buildJsonObject {
                    val scheduleId = schedule.scheduleId
                    if (scheduleId != null) {
                        put("schedule_id", scheduleId)
                    }
                    put("day_name", schedule.dayName)
                    put("time_label", schedule.timeLabel)
                    val startTime = schedule.startTime
                    if (startTime != null) {
                        put("start_time", startTime)
                    }
                    val endTime = schedule.endTime
                    if (endTime != null) {
                        put("end_time", endTime)
                    }
                    put("duration", schedule.duration)
                    put("is_recurring", schedule.isRecurring)
                    val recurrencePattern = schedule.recurrencePattern
                    if (recurrencePattern != null) {
                        put("recurrence_pattern", buildJsonObject {
                            put("type", recurrencePattern.type)
                            put("days", buildJsonArray {
                                recurrencePattern.days.forEach { add(it) }
                            })
                            put("exceptions", buildJsonArray {
                                recurrencePattern.exceptions.forEach { add(it) }
                            })
                        })
                    }
                    put("is_active", schedule.isActive)
                    val createdAt = schedule.createdAt
                    if (createdAt != null) {
                        put("created_at", createdAt)
                    }
                })
            }
        }

        val params = buildJsonObject {
            put("p_schedules", schedulesJson)
            put("p_classroom_id", classroomId)
        }

        val response = supabaseClient.postgrest.rpc(
            function = "migrate_classroom_schedules_batch",
            parameters = params
        )

        val rpcResponse = response.decodeAs<RpcResponse>()

        if (!rpcResponse.success) {
            throw Exception("Failed to migrate classroom schedules: ${rpcResponse.error}")
        }

        // A success reply without migratedCount counts as 0 schedules rather than as an error.
        return rpcResponse.migratedCount ?: 0
    }

    /**
     * Migrate V2 completed ziyadah records in batches
     * @param completedZiyadah List of V2 completed ziyadah records
     * @param studentIdMapping Map from V2 student ID to the new student ID
     * @return Number of completed ziyadah records migrated
     */
    private suspend fun migrateCompletedZiyadah(
        completedZiyadah: List<V2CompletedZiyadah>,
        studentIdMapping: Map<String, String>
    ): Int {
        // Unlike the other batch helpers, this one filters by both the student map and juz, so
        // either condition can exclude a record.
        if (completedZiyadah.isEmpty()) {
            return 0
        }
        
        // Filter ziyadah for students we've migrated
        val filteredZiyadah = completedZiyadah.filter { ziyadah ->
            studentIdMapping.containsKey(ziyadah.oldStudentId) && ziyadah.juz != null
        }
        
        // Records whose student is missing from the map or whose juz is null are removed before
        // this check. An input made up only of such records returns 0 without any RPC call.
        if (filteredZiyadah.isEmpty()) {
            return 0
        }
        
        var totalMigrated = 0
        // Example: 1,200 kept records give chunks of 500, 500 and 200, sent one after another.
        val batches = filteredZiyadah.chunked(500)
        
        for ((index, batch) in batches.withIndex()) {
            println("📦 MigrationRepository: Processing completed ziyadah batch ${index + 1}/${batches.size} (${batch.size} items)")
            
            // Map each record to the new student_id
            val params = buildJsonObject {
                put("p_completed_ziyadah", JsonArray(batch.map { ziyadah ->
                    val newStudentId = studentIdMapping[ziyadah.oldStudentId]!!
                    buildJsonObject {
                        put("student_id", newStudentId)
                        put("juz", ziyadah.juz!!)
                        // completed_at is omitted when null, leaving the server to pick its own
                        // value.
                        ziyadah.completedAt?.let { put("completed_at", it) }
                    }
                }))
            }
            
            val response = supabaseClient.postgrest.rpc("migrate_completed_ziyadah_batch", params)
            val rpcResponse = response.decodeAs<RpcResponse>()
            
            if (rpcResponse.success) {
                val count = rpcResponse.migratedCount ?: 0
                totalMigrated += count
            } else {
                // Batches already sent are not undone here, and the running total is lost with the
                // exception. The caller's rollback is the only cleanup.
                throw Exception("Failed to migrate completed ziyadah batch ${index + 1}: ${rpcResponse.error}")
            }
        }
        
        return totalMigrated
    }

    /**
     * Migrate a single group and create a membership for the new user
     */
    private suspend fun migrateGroup(
        oldTeamId: String,
        teamName: String,
        teamDescription: String,
        newUserId: String,
        educatorId: String?,
        createdAt: String?,
        isAdmin: Boolean
    ): GroupMigrationResult {
        // educatorId and createdAt are sent only when present. p_is_admin carries the user's V2
        // admin flag into the new membership.
        val params = buildJsonObject {
            put("p_old_team_id", oldTeamId)
            put("p_team_name", teamName)
            put("p_team_description", teamDescription)
            put("p_new_user_id", newUserId)
            educatorId?.let { put("p_educator_id", it) }
            createdAt?.let { put("p_created_at", it) }
            put("p_is_admin", isAdmin)
        }
        
        val response = supabaseClient.postgrest.rpc("migrate_group", params)
        val rpcResponse = response.decodeAs<RpcResponse>()
        
        // A reply without alreadyExists is read as false. executeMigration then treats the group
        // as newly created, so it becomes eligible for rollback and receives the team schedules.
        if (rpcResponse.success) {
            return GroupMigrationResult(
                groupId = rpcResponse.groupId,
                memberId = rpcResponse.memberId,
                alreadyExists = rpcResponse.alreadyExists ?: false
            )
        } else {
            throw Exception("Failed to migrate group: ${rpcResponse.error}")
        }
    }

    /**
     * Migrate the schedules of a group in one batch
     */
    private suspend fun migrateGroupSchedules(
        schedules: List<V2Schedule>,
        groupId: String
    ): Int {
        // An empty list returns 0 with no RPC call. Otherwise all schedules go in one request
        // without chunking.
        if (schedules.isEmpty()) {
            return 0
        }
        
        val params = buildJsonObject {
            put("p_schedules", JsonArray(schedules.map { schedule ->
                buildJsonObject {
                    schedule.scheduleId?.let { put("schedule_id", it) }
                    put("day_name", schedule.dayName)
                    put("time_label", schedule.timeLabel)
                    schedule.startTime?.let { put("start_time", it) }
                    schedule.endTime?.let { put("end_time", it) }
                    put("duration", schedule.duration)
                    put("is_recurring", schedule.isRecurring)
                    schedule.recurrencePattern?.let { pattern ->
                        put("recurrence_pattern", buildJsonObject {
                            put("type", pattern.type)
                            put("days", JsonArray(pattern.days.map { JsonPrimitive(it) }))
                            put("exceptions", JsonArray(pattern.exceptions.map { JsonPrimitive(it) }))
                        })
                    }
                    put("is_active", schedule.isActive)
                    schedule.createdAt?.let { put("created_at", it) }
                }
            }))
            // The schedules are tied to the group here, where migrateClassroomSchedules passes a
            // classroom ID instead.
            put("p_group_id", groupId)
        }
        
        val response = supabaseClient.postgrest.rpc("migrate_group_schedules_batch", params)
        val rpcResponse = response.decodeAs<RpcResponse>()
        
        if (rpcResponse.success) {
            return rpcResponse.migratedCount ?: 0
        } else {
            throw Exception("Failed to migrate group schedules: ${rpcResponse.error}")
        }
    }

    /**
     * Sends every attendance in one RPC without chunking and without any student-map filter,
     * because all of them belong to the one membership given by memberId and groupId.
     */
    private suspend fun migrateMemberAttendances(
        attendances: List<V2UserAttendance>,
        memberId: String,
        groupId: String
    ): Int {
        if (attendances.isEmpty()) return 0

        // Transform attendances
        val transformedData = buildJsonArray {
            attendances.forEach { attendance ->
                add(
                    buildJsonObject {
                        attendance.attendanceId?.let { put("attendance_id", it) }
                        put("is_present", attendance.isPresent)
                        put("attendance_type", attendance.attendanceType)
                        put("time_label", attendance.timeLabel)
                        attendance.footnote?.let { put("footnote", it) }
                        attendance.createdAt?.let { put("created_at", it) }
                    }
                )
            }
        }

        val response = supabaseClient.postgrest.rpc(
            function = "migrate_member_attendances_batch",
            parameters = buildJsonObject {
                put("p_attendances", transformedData)
                put("p_member_id", memberId)
                put("p_group_id", groupId)
            }
        ).decodeAs<RpcResponse>()

        if (!response.success) {
            throw Exception("Failed to migrate member attendances: ${response.error}")
        }

        // A success reply without migratedCount yields 0.
        return response.migratedCount ?: 0
    }

    /**
     * Returns only the count the server reports as migrated. Server-side skips and locally
     * unmapped records are printed but not returned.
     */
    private suspend fun migrateMemorizations(
        memorizations: List<V2Memorization>,
        studentIdMapping: Map<String, String>
    ): Int {
        if (memorizations.isEmpty()) return 0

        println("📖 MigrationRepository: Starting memorization migration")
        println("📖 MigrationRepository: Total memorizations to process: ${memorizations.size}")
        println("📖 MigrationRepository: Student ID mapping size: ${studentIdMapping.size}")

        // Memorizations without a student mapping are not sent to the server
        val (validMemorizations, unmappedMemorizations) = memorizations.partition { memorization ->
            studentIdMapping.containsKey(memorization.oldStudentId)
        }

        // partition keeps input order in both lists. Only validMemorizations are sent, and
        // unmappedMemorizations serves just the warning lines and the final printed total.
        println("📖 MigrationRepository: Valid memorizations (with mapping): ${validMemorizations.size}")
        println("📖 MigrationRepository: Unmapped memorizations (will skip): ${unmappedMemorizations.size}")

        if (unmappedMemorizations.isNotEmpty()) {
            println("⚠️ MigrationRepository: WARNING - ${unmappedMemorizations.size} memorizations will be skipped due to missing student mapping:")
            // At most ten unmapped records are listed. Example: 25 unmapped print ten lines
            // followed by "... and 15 more".
            unmappedMemorizations.take(10).forEach { mem ->
                println("   - ${mem.memorizationId}: old_student_id=${mem.oldStudentId}")
            }
            if (unmappedMemorizations.size > 10) {
                println("   ... and ${unmappedMemorizations.size - 10} more")
            }
        }

        if (validMemorizations.isEmpty()) {
            println("❌ MigrationRepository: No valid memorizations to migrate!")
            return 0
        }

        var totalMigrated = 0
        var totalSkipped = 0
        val batchSize = 500
        // Example: 1,001 valid memorizations give batches of 500, 500 and 1.
        val batches = validMemorizations.chunked(batchSize)

        batches.forEachIndexed { batchIndex, batch ->
            println("📦 MigrationRepository: Processing memorization batch ${batchIndex + 1}/${batches.size} (${batch.size} items)")

            // Debug: Log first memorization in first batch
            if (batchIndex == 0 && batch.isNotEmpty()) {
                val sample = batch.first()
                println("   📋 Sample data from batch 1:")
                println("      - old_student_id: ${sample.oldStudentId}")
                println("      - category: ${sample.category}")
                println("      - murojaah_category: ${sample.murojaahCategory}")
                println("      - submission_entry (transformed): ${sample.transformSubmissionEntry()}")
                println("      - field: ${sample.field}, value: ${sample.value}")
            }

            val transformedData = buildJsonArray {
                batch.forEach { memorization ->
                    add(
                        buildJsonObject {
                            memorization.memorizationId?.let { put("memorization_id", it) }
                            put("old_student_id", memorization.oldStudentId)
                            // The partition guarantees a map entry, so new_student_id is present
                            // on every item. old_student_id is sent alongside it.
                            studentIdMapping[memorization.oldStudentId]?.let { put("new_student_id", it) }
                            put("category", memorization.category)
                            put("submission_entry", memorization.transformSubmissionEntry())
                            put("field", memorization.field)
                            put("value", memorization.value)
                            put("memorizing_score", memorization.memorizingScore)
                            put("reciting_score", memorization.recitingScore)
                            memorization.information?.let { put("information", it) }
                            put("points", memorization.points)
                            put("quality_multiplier", memorization.qualityMultiplier)
                            put("counted_for_points", memorization.countedForPoints)
                            memorization.createdAt?.let { put("created_at", it) }
                        }
                    )
                }
            }

            // The request carries only the memorization array; each item names its own student, so
            // no classroom ID is passed.
            val response = supabaseClient.postgrest.rpc(
                function = "migrate_memorizations_batch",
                parameters = buildJsonObject {
                    put("p_memorizations", transformedData)
                }
            ).decodeAs<RpcResponse>()

            if (!response.success) {
                // forEachIndexed is inline, so this throw leaves the whole function. Batches
                // already sent stay on the server until the caller's rollback runs.
                throw Exception("Failed to migrate memorizations batch ${batchIndex + 1}: ${response.error}")
            }

            val batchMigrated = response.migratedCount ?: 0
            // skippedCount comes from the server and is kept separate from the unmapped records
            // dropped before sending.
            val batchSkipped = response.skippedCount ?: 0

            totalMigrated += batchMigrated
            totalSkipped += batchSkipped

            println("   ✅ Batch ${batchIndex + 1}: Migrated ${batchMigrated}, Skipped ${batchSkipped}")

            if (batchSkipped > 0) {
                println("   ⚠️ Batch ${batchIndex + 1}: ${batchSkipped} memorizations skipped (student not found or error)")
            }
        }

        println("✅ MigrationRepository: Memorization migration complete")
        println("   - Total migrated: $totalMigrated")
        println("   - Total skipped: $totalSkipped")
        println("   - Total unmapped (not sent to RPC): ${unmappedMemorizations.size}")

        return totalMigrated
    }

    private suspend fun migrateStudentAttendances(
        attendances: List<V2StudentAttendance>,
        studentIdMapping: Map<String, String>
    ): Int {
        if (attendances.isEmpty()) return 0

        val mappedAttendances = attendances.filter {
            studentIdMapping.containsKey(it.oldStudentId)
        }
        if (mappedAttendances.isEmpty()) return 0

        // Example: 1,250 mapped attendances with a batch size of 500 give batches of 500, 500 and
        // 250.
        val batches = mappedAttendances.chunked(MAX_ATTENDANCES_BATCH_SIZE)
        var totalMigrated = 0

        batches.forEachIndexed { index, batch ->
            println("📦 MigrationRepository: Processing attendance batch ${index + 1}/${batches.size} (${batch.size} items)")

            val attendancesJson = buildJsonArray {
                batch.forEach { attendance ->
                    val newStudentId = studentIdMapping[attendance.oldStudentId]!!
                    add(buildJsonObject {
                        attendance.attendanceId?.let { put("attendance_id", it) }
                        put("student_id", newStudentId)
                        put("is_present", attendance.isPresent)
                        put("attendance_type", attendance.attendanceType)
                        put("time_label", attendance.timeLabel)
                        attendance.footnote?.let { put("footnote", it) }
                        attendance.createdAt?.let { put("created_at", it) }
                    })
                }
            }

            val params = buildJsonObject {
                // Each item carries its own student_id, so the request needs no classroom or group
                // ID.
                put("p_attendances", attendancesJson)
            }

            val response = supabaseClient.postgrest.rpc(
                "migrate_student_attendances_batch",
                params
            ).decodeAs<RpcResponse>()

            if (!response.success) {
                throw Exception("Failed to migrate attendances batch ${index + 1}: ${response.error}")
            }
            totalMigrated += response.migratedCount ?: 0
        }

        return totalMigrated
    }

    private suspend fun migrateStudents(
        students: List<V2Student>,
        classroomId: String
    ): Int {
        // An empty list returns 0 with no RPC call, and the later mapping step then finds no rows
        // for this classroom.
        if (students.isEmpty()) return 0

        // Call RPC with students and classroom_id
        val studentsJson = buildJsonArray {
            students.forEach { student ->
                add(buildJsonObject {
                    put("old_student_id", student.oldStudentId)
                    put("full_name", student.fullName)
                    put("nickname", student.nickname)
                    put("gender", student.gender)
                    student.birthDate?.let { put("birth_date", it) }
                    // A null note is sent as an empty string, while birth_date and created_at are
                    // omitted when null.
                    put("notes", student.notes ?: "")
                    put("is_active", student.isActive)
                    student.createdAt?.let { put("created_at", it) }
                })
            }
        }

        val params = buildJsonObject {
            put("p_students", studentsJson)
            put("p_classroom_id", classroomId)
        }

        val response = supabaseClient.postgrest.rpc(
            "migrate_students_batch",
            params
        ).decodeAs<RpcResponse>()

        if (!response.success) {
            throw Exception("Failed to migrate students: ${response.error}")
        }

        // This count is only reported. The student map is built afterwards by reading the
        // classroom's rows back, so its size can differ from this number.
        return response.migratedCount ?: 0
    }

    private suspend fun rollbackMigration(classroomId: String?, groupId: String?) {
        // Rollback deletes the migrated data on the server side
        if (classroomId == null && groupId == null) {
            println("⚠️ MigrationRepository: Nothing to rollback")
            return
        }

        // Only the IDs passed in are sent. A run that joined an existing group passes a null
        // group, so only the classroom is named for removal.
        val params = buildJsonObject {
            classroomId?.let { put("p_classroom_id", it) }
            groupId?.let { put("p_group_id", it) }
        }

        val response = supabaseClient.postgrest.rpc(
            "rollback_migration",
            params
        ).decodeAs<RpcResponse>()

        // A reported failure is only printed. A thrown error still reaches executeMigration, which
        // catches it separately from the original error.
        if (response.success) {
            println("🗑️ MigrationRepository: Rollback deleted data successfully")
        } else {
            println("⚠️ MigrationRepository: Rollback RPC failed - ${response.error}")
        }
    }

    // Writes the migration progress to the log through an RPC call; a reported failure is only
    // printed, while a thrown error is rethrown.
    private suspend fun updateMigrationLog(
        oldUserId: String,
        newUserId: String? = null,
        oldTeamId: String? = null,
        newGroupId: String? = null,
        newClassroomId: String? = null,
        newMemberId: String? = null,
        studentsMigrated: Int = 0,
        memorizationsMigrated: Int = 0,
        attendancesMigrated: Int = 0,
        status: String = "in_progress",
        errorMessage: String? = null
    ) {
        // Any exception is printed here and then rethrown to the caller.
        try {
            // The three counts are always sent, so calls that rely on the defaults, like the
            // failure entry, record zeros. The ID parameters are omitted when null.
            val params = buildJsonObject {
                put("p_old_user_id", oldUserId)
                newUserId?.let { put("p_new_user_id", it) }
                oldTeamId?.let { put("p_old_team_id", it) }
                newGroupId?.let { put("p_new_group_id", it) }
                newClassroomId?.let { put("p_new_classroom_id", it) }
                newMemberId?.let { put("p_new_member_id", it) }
                put("p_students_migrated", studentsMigrated)
                put("p_memorizations_migrated", memorizationsMigrated)
                put("p_student_attendances_migrated", attendancesMigrated)
                put("p_status", status)
                errorMessage?.let { put("p_error_message", it) }
            }

            val response = supabaseClient.postgrest.rpc(
                function = "update_migration_log",
                parameters = params
            )

            val result = response.decodeAs<RpcResponse>()

            // A reply with success false does not throw, so executeMigration still completes with
            // the log entry unwritten.
            if (result.success) {
                println("\u2705 MigrationRepository: Migration log updated successfully")
                println("   - Status: $status")
                println("   - Students migrated: $studentsMigrated")
                println("   - Memorizations migrated: $memorizationsMigrated")
            } else {
                println("\u26a0\ufe0f MigrationRepository: Failed to update migration log - ${result.error}")
            }
        } catch (e: Exception) {
            println("\u274c MigrationRepository: Error updating migration log - ${e.message}")
            e.printStackTrace()
            // At executeMigration's final step, a thrown error here sends the whole run into the
            // failure path, which rolls back everything already migrated.
            throw e
        }
    }

    /**
     * Checks migration_logs first and returns its status if one is found. Only when no log status
     * comes back does it ask the edge function whether V2 data exists. Both branches write the
     * resulting status to the migrationStatus flow.
     */
    override suspend fun checkMigrationStatus(userId: String, email: String): Result<MigrationStatus> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🔄 MigrationRepository: Checking migration status for $email (userId: $userId)")

            // Check if migration already completed/in_progress in migration_logs
            val existingLog = checkExistingMigration(email)

            if (existingLog != null) {
                // Example: a log status of "in_progress" maps to IN_PROGRESS and returns at once
                // without the V2 data check.
                val status = when (existingLog) {
                    "completed" -> {
                        println("✅ MigrationRepository: Found COMPLETED migration in migration_logs")
                        MigrationStatus.ALREADY_MIGRATED
                    }
                    "in_progress" -> {
                        println("🔄 MigrationRepository: Found IN_PROGRESS migration in migration_logs")
                        MigrationStatus.IN_PROGRESS
                    }
                    "failed" -> {
                        println("❌ MigrationRepository: Found FAILED migration in migration_logs")
                        MigrationStatus.FAILED
                    }
                    else -> {
                        println("⚠️ MigrationRepository: Found unknown status in migration_logs: $existingLog")
                        // An unrecognized log status still ends the check here with NO_V2_DATA;
                        // the V2 data check is not tried.
                        MigrationStatus.NO_V2_DATA
                    }
                }

                _migrationStatus.value = status
                println("📋 MigrationRepository: Migration log status = $existingLog → $status")
                return Result.success(status)
            }

            // Not in migration_logs — ask the "migrate-v2-data" function whether V2 data exists
            println("📋 MigrationRepository: No migration_logs entry found, checking V2 data...")
            // This repeats the "check" request that checkExistingMigration already sent, this time
            // reading the message rather than the data.
            val requestBody = buildJsonObject {
                put("action", "check")
                put("email", email)
            }

            val response = supabaseClient.functions.invoke(
                function = "migrate-v2-data",
                body = requestBody
            )

            val responseBody = response.body<String>()
            println("📥 MigrationRepository: V2 check response = $responseBody")

            val result = json.decodeFromString<MigrationResponse>(responseBody)

            return if (result.success) {
                // Only the exact messages "no_v2_data" and "has_v2_data" are recognized. Any other
                // message on a success reply becomes NO_V2_DATA.
                val status = when (result.message) {
                    "no_v2_data" -> {
                        println("✅ MigrationRepository: User has NO V2 data")
                        MigrationStatus.NO_V2_DATA
                    }
                    "has_v2_data" -> {
                        println("📦 MigrationRepository: User HAS V2 data available for migration")
                        MigrationStatus.HAS_V2_DATA
                    }
                    else -> {
                        println("⚠️ MigrationRepository: Unknown V2 check response: ${result.message}")
                        MigrationStatus.NO_V2_DATA
                    }
                }

                _migrationStatus.value = status
                println("✅ MigrationRepository: Final status = $status")
                Result.success(status)
            } else {
                // A failure reply is turned into both an error flow value and a failed Result
                // carrying the function's message.
                _error.value = result.message
                println("❌ MigrationRepository: V2 check failed - ${result.message}")
                Result.failure(Exception(result.message))
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is not turned into a failed Result. The finally block
            // still clears isLoading.
            throw e
        } catch (e: Exception) {
            println("❌ MigrationRepository: Check failed - ${e.message}")
            e.printStackTrace()
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    override fun clearError() {
        _error.value = null
    }

    // ========================================================================
    // MAIN MIGRATION
    // ========================================================================

    override suspend fun executeMigration(
        userId: String,
        email: String,
        educatorName: String,
        classroomName: String
    ): Result<MigrationResult> {
        // Records created by this run, handed to the rollback on failure
        var createdGroupId: String? = null
        // Both variables are declared outside try so the catch block can pass whatever was created
        // to the rollback. createdClassroomId is set only once the classroom RPC succeeds.
        var createdClassroomId: String? = null
        return try {
            _isLoading.value = true
            _error.value = null
            // IN_PROGRESS is published before any network work, so observers see the run as
            // started even if the fetch below fails.
            _migrationStatus.value = MigrationStatus.IN_PROGRESS
            _currentStep.value = MigrationStep.FETCHING_DATA

            println("🚀 MigrationRepository: Starting migration for $email")
            println("📚 MigrationRepository: Classroom name = $classroomName")

            // Fetch fresh data if not cached
            if (cachedV2Data == null) {
                // getPreview's Result is ignored. Whether the fetch worked is judged only by
                // cachedV2Data on the next line, which getPreview sets only after successful
                // parsing.
                println("📥 MigrationRepository: No cached data, fetching...")
                getPreview(email)
            }

            val data = cachedV2Data
                ?: throw Exception("Tidak dapat mengambil data V2")

            println("📊 MigrationRepository: Data to migrate:")
            println("   - Students: ${data.students.size}")
            println("   - Memorizations: ${data.memorizations.size}")
            println("   - Attendances: ${data.studentAttendances.size}")

            // Get or create educator
            var educatorId = getEducatorId(userId)

            // A missing profile and a failed lookup both lead to an attempt to create one under
            // educatorName.
            if (educatorId == null) {
                println("👤 MigrationRepository: No educator profile found, creating one...")
                println("👤 MigrationRepository: Using educator name: $educatorName")
                educatorId = createEducatorProfile(userId, email, educatorName)
                println("✅ MigrationRepository: Created educator profile with ID = $educatorId")
            } else {
                println("👤 MigrationRepository: Found existing educator ID = $educatorId")
            }

            // A null here means the lookup and the creation both produced no ID. The run stops
            // before any group or classroom exists, so the rollback has nothing to send.
            if (educatorId == null) {
                throw Exception("Gagal membuat profil pengajar. Silakan buat profil pengajar terlebih dahulu.")
            }

            // Step 1: Migrate group (only when the user belongs to a V2 team)
            var groupId: String? = null
            var memberId: String? = null
            var alreadyExists = false
            val teamInfo = data.teamInfo
            // Without team info, groupId and memberId stay null: the classroom is created without
            // a group and the member attendance and group schedule steps are skipped.
            if (teamInfo != null) {
                _currentStep.value = MigrationStep.CREATING_GROUP
                println("🏢 MigrationRepository: Step 1 - Migrating group...")
                println("🏢 MigrationRepository: User isAdmin in V2 team: ${teamInfo.isAdmin}")

                // A missing team description is sent as an empty string.
                val groupResult = migrateGroup(
                    oldTeamId = teamInfo.teamId,
                    teamName = teamInfo.teamName,
                    teamDescription = teamInfo.description ?: "",
                    newUserId = userId,
                    educatorId = educatorId,
                    createdAt = teamInfo.createdAt,
                    isAdmin = teamInfo.isAdmin
                )
                groupId = groupResult.groupId
                memberId = groupResult.memberId
                alreadyExists = groupResult.alreadyExists
                // An existing group belongs to another member and must survive a rollback
                createdGroupId = if (alreadyExists) null else groupId
                println("✅ MigrationRepository: Group migrated - groupId=$groupId, memberId=$memberId, alreadyExists=$alreadyExists")
            }

            // Step 2: Create Classroom
            _currentStep.value = MigrationStep.CREATING_CLASSROOM
            println("🏫 MigrationRepository: Step 2 - Migrating classroom...")
            // groupId may be null here, in which case migrateClassroom leaves p_group_id out.
            val classroomId = migrateClassroom(classroomName, groupId, educatorId)
            // Recording the ID right after creation means any failure from the student step onward
            // includes this classroom in the rollback.
            createdClassroomId = classroomId
            println("✅ MigrationRepository: Classroom migrated - classroomId=$classroomId")

            // Step 3: Migrate Students
            _currentStep.value = MigrationStep.MIGRATING_STUDENTS
            println("👨‍🎓 MigrationRepository: Step 3 - Migrating ${data.students.size} students...")
            // Students must exist before the map is built, because buildStudentIdMapping reads
            // them back from this classroom.
            val studentCount = migrateStudents(data.students, classroomId)
            println("✅ MigrationRepository: Students migrated - count=$studentCount")

            // Build student ID mapping
            val studentIdMap = buildStudentIdMapping(data.students, classroomId)
            println("🗺️ MigrationRepository: Built student ID mapping with ${studentIdMap.size} entries")

            // Step 4: Migrate Memorizations
            _currentStep.value = MigrationStep.MIGRATING_MEMORIZATIONS
            println("📖 MigrationRepository: Step 4 - Migrating ${data.memorizations.size} memorizations...")
            println("📖 MigrationRepository: Student ID mapping has ${studentIdMap.size} entries")
            // With an empty map, the memorization, ziyadah and student attendance steps filter out
            // every record and send nothing, but the run still continues and completes.
            if (studentIdMap.isEmpty()) {
                println("⚠️ MigrationRepository: WARNING - Student ID mapping is EMPTY! Memorizations will not be migrated.")
            }
            val memorizationCount = migrateMemorizations(data.memorizations, studentIdMap)
            println("✅ MigrationRepository: Memorizations migrated - count=$memorizationCount")

            // Step 5: Migrate Completed Ziyadah
            _currentStep.value = MigrationStep.MIGRATING_COMPLETED_ZIYADAH
            var ziyadahCount = 0
            // ziyadahCount only reaches the log output; it is not part of the migration log or the
            // MigrationResult built below.
            if (data.completedZiyadah.isNotEmpty()) {
                println("📚 MigrationRepository: Step 5 - Migrating ${data.completedZiyadah.size} completed ziyadah...")
                ziyadahCount = migrateCompletedZiyadah(data.completedZiyadah, studentIdMap)
                println("✅ MigrationRepository: Completed ziyadah migrated - count=$ziyadahCount")
            }

            // Step 6: Migrate Student Attendances
            _currentStep.value = MigrationStep.MIGRATING_ATTENDANCES
            println("📅 MigrationRepository: Step 6 - Migrating ${data.studentAttendances.size} student attendances...")
            // Student attendances use the same map, so attendance for unmapped students is
            // silently left out of the count.
            val studentAttendanceCount = migrateStudentAttendances(data.studentAttendances, studentIdMap)
            println("✅ MigrationRepository: Student attendances migrated - count=$studentAttendanceCount")

            // Step 7: Migrate Member Attendances
            var memberAttendanceCount = 0
            // Member attendances need the membership created in step 1, so without a group they
            // are skipped even when V2 has them.
            if (data.userAttendances.isNotEmpty() && memberId != null && groupId != null) {
                println("👤 MigrationRepository: Step 7 - Migrating ${data.userAttendances.size} member attendances...")
                memberAttendanceCount = migrateMemberAttendances(
                    data.userAttendances,
                    memberId,
                    groupId
                )
                println("✅ MigrationRepository: Member attendances migrated - count=$memberAttendanceCount")
            }

            val totalAttendanceCount = studentAttendanceCount + memberAttendanceCount

            // Step 8: Migrate Schedules
            _currentStep.value = MigrationStep.MIGRATING_SCHEDULES
            var classroomScheduleCount = 0
            // The user's own schedules go to the new classroom whether or not a group exists.
            if (data.userSchedules.isNotEmpty()) {
                println("📅 MigrationRepository: Step 8 - Migrating ${data.userSchedules.size} classroom schedules...")
                classroomScheduleCount = migrateClassroomSchedules(data.userSchedules, classroomId)
                println("✅ MigrationRepository: Classroom schedules migrated - count=$classroomScheduleCount")
            }

            var groupScheduleCount = 0
            // Only migrate group schedules if this is a newly created group (not alreadyExists)
            if (data.teamSchedules.isNotEmpty() && groupId != null && !alreadyExists) {
                println("📅 MigrationRepository: Step 8 - Migrating ${data.teamSchedules.size} group schedules...")
                groupScheduleCount = migrateGroupSchedules(data.teamSchedules, groupId)
                println("✅ MigrationRepository: Group schedules migrated - count=$groupScheduleCount")
            } else if (alreadyExists && data.teamSchedules.isNotEmpty()) {
                println("⏭️ MigrationRepository: Skipping group schedules - group already migrated by another member")
            }

            // Example: 3 user schedules and 2 team schedules with an existing group give 3 + 0 =
            // 3, because the team schedules are skipped.
            val scheduleCount = classroomScheduleCount + groupScheduleCount

            // Step 9: Update migration log
            _currentStep.value = MigrationStep.FINALIZING
            println("📝 MigrationRepository: Step 9 - Updating migration log...")
            // The arguments are positional and must follow updateMigrationLog's parameter order.
            // Adding or reordering a parameter there would silently shift these values. Member
            // attendances are included in the attendance total sent here.
            updateMigrationLog(
                data.oldUserId,
                userId,
                data.oldTeamId,
                groupId,
                classroomId,
                memberId,
                studentCount,
                memorizationCount,
                totalAttendanceCount,
                "completed"
            )

            // Create result
            val migrationResult = MigrationResult(
                classroomId = classroomId,
                groupId = groupId,
                memberId = memberId,
                studentsCount = studentCount,
                memorizationsCount = memorizationCount,
                studentAttendancesCount = studentAttendanceCount,
                memberAttendancesCount = memberAttendanceCount,
                schedulesCount = scheduleCount
            )

            // The result and COMPLETED status are published only after the log call returns
            // without throwing.
            _result.value = migrationResult
            _migrationStatus.value = MigrationStatus.COMPLETED
            // The cache is cleared only here, on success. A later executeMigration call has to
            // fetch again through getPreview.
            cachedV2Data = null // Clear cache

            println("🎉 MigrationRepository: Migration completed successfully!")
            Result.success(migrationResult)

        } catch (e: CancellationException) {
            // Rethrown so cancellation stops the coroutine. In that case neither the rollback nor
            // the failure log below runs.
            throw e  // CancellationException must be rethrown
        } catch (e: Exception) {
            println("❌ MigrationRepository: Migration failed - ${e.message}")
            e.printStackTrace()

            // If the exception has no message, a fixed fallback text is used instead.
            _migrationStatus.value = MigrationStatus.FAILED
            _error.value = e.message ?: "Terjadi kesalahan saat migrasi"

            // Rollback
            println("🔄 MigrationRepository: Rolling back migration...")
            // The rollback is wrapped on its own, so a rollback failure is printed and does not
            // replace the original error returned below.
            try {
                rollbackMigration(createdClassroomId, createdGroupId)
                println("✅ MigrationRepository: Rollback completed")
            } catch (rollbackError: Exception) {
                println("⚠️ MigrationRepository: Rollback failed - ${rollbackError.message}")
            }

            // Update log
            try {
                // The cache is still set unless the initial fetch itself failed. In that case no
                // failed log entry is written, because oldUserId is unknown.
                cachedV2Data?.let { data ->
                    updateMigrationLog(
                        data.oldUserId,
                        userId,
                        status = "failed",
                        errorMessage = e.message
                    )
                }
            } catch (logError: Exception) {
                println("⚠️ MigrationRepository: Failed to update error log - ${logError.message}")
            }

            // The caller always receives the original migration error, not any rollback or logging
            // error.
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    // =========================================================================
    // Fetch V2 data (action="fetch")
    // =========================================================================

    override suspend fun getPreview(email: String): Result<MigrationPreview> {
        // isLoading is raised before try, and the finally block lowers it on every return path,
        // including the early returns for a failed or unparsable response.
        _isLoading.value = true
        try {
            _error.value = null
            println("🔄 MigrationRepository: Getting preview for $email")

            val requestBody = buildJsonObject {
                put("action", "fetch")
                put("email", email)
            }

            val response = supabaseClient.functions.invoke(
                function = "migrate-v2-data",
                body = requestBody
            )

            val responseStr = response.body<String>()
            println("📥 MigrationRepository: Fetch response length = ${responseStr.length}")

            val migrationResponse = json.decodeFromString<MigrationResponse>(responseStr)

            // On a failure reply the function returns without touching cachedV2Data, so a payload
            // cached by an earlier call stays in place.
            if (!migrationResponse.success) {
                _error.value = migrationResponse.message
                return Result.failure(Exception(migrationResponse.message))
            }

            // A success reply with no data element is reported as a parse failure and nothing is
            // cached.
            val v2Data = migrationResponse.data?.let {
                json.decodeFromJsonElement<V2FetchedData>(it)
            } ?: return Result.failure(Exception("Failed to parse V2 data"))

            // Cache the V2 data for later import
            cachedV2Data = v2Data

            // Build local preview for UI
            val previewData = MigrationPreview(
                hasData = v2Data.students.isNotEmpty() || v2Data.teamInfo != null,
                oldUserId = v2Data.oldUserId,
                studentsCount = v2Data.students.size,
                memorizationsCount = v2Data.memorizations.size,
                studentAttendancesCount = v2Data.studentAttendances.size,
                userAttendancesCount = v2Data.userAttendances.size,
                schedulesCount = v2Data.userSchedules.size + v2Data.teamSchedules.size,
                completedZiyadahCount = v2Data.completedZiyadah.size,
                teamInfo = v2Data.teamInfo?.let {
                    // membersCount adds team admins and team members. Example: 2 admins and 5
                    // members give 7.
                    TeamInfo(
                        teamId = it.teamId,
                        teamName = it.teamName,
                        membersCount = it.teamAdmins.size + it.teamMembers.size,
                        isAdmin = it.isAdmin
                    )
                }
            )

            _preview.value = previewData

            // hasData is true when V2 has at least one student or a team. If neither exists, the
            // status flow is left as it was rather than set to NO_V2_DATA.
            if (previewData.hasData) {
                _migrationStatus.value = MigrationStatus.HAS_V2_DATA
            }

            println("✅ MigrationRepository: Preview loaded - ${previewData.studentsCount} students, ${previewData.memorizationsCount} memorizations")
            return Result.success(previewData)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MigrationRepository: Preview failed - ${e.message}")
            _error.value = e.message
            return Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Returns every flow to its initial value and drops the cached payload, so the next
     * executeMigration call fetches fresh V2 data.
     */
    override fun reset() {
        _migrationStatus.value = MigrationStatus.NO_V2_DATA
        _currentStep.value = MigrationStep.IDLE
        _isLoading.value = false
        _error.value = null
        _preview.value = null
        _result.value = null
        cachedV2Data = null
    }

    /**
     * Carries migrate_group's reply to executeMigration. alreadyExists decides whether the group
     * is excluded from rollback and whether the team schedules are migrated.
     */
    data class GroupMigrationResult(
        val groupId: String?,
        val memberId: String?,
        val alreadyExists: Boolean
    )
}

/**
 * Row shape for getEducatorId's decodeList; the educator_profiles "id" column is read into
 * educatorId and no other column is kept.
 */
@Serializable
data class EducatorIdResult(
    @SerialName("id") val educatorId: String
)
