package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.MigrationResult
import com.valtevex.valtevex.shared.model.RpcResponse
import com.valtevex.valtevex.shared.model.V2CompletedZiyadah
import com.valtevex.valtevex.shared.model.V2Schedule
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class MigrationRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MigrationRepository {

    private val _result = MutableStateFlow(MigrationResult())
    val result: StateFlow<MigrationResult> = _result.asStateFlow()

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
        if (completedZiyadah.isEmpty()) {
            return 0
        }
        
        // Filter ziyadah for students we've migrated
        val filteredZiyadah = completedZiyadah.filter { ziyadah ->
            studentIdMapping.containsKey(ziyadah.oldStudentId) && ziyadah.juz != null
        }
        
        // Records are dropped when their student was not migrated or their juz is null. If none
        // remain, no RPC is made.
        if (filteredZiyadah.isEmpty()) {
            return 0
        }
        
        var totalMigrated = 0
        // Batches hold at most 500 records, so 1,201 records make three RPC calls of 500, 500 and
        // 201.
        val batches = filteredZiyadah.chunked(500)
        
        for ((index, batch) in batches.withIndex()) {
            println("📦 MigrationRepository: Processing completed ziyadah batch ${index + 1}/${batches.size} (${batch.size} items)")
            
            // Map each record to the new student_id
            val params = buildJsonObject {
                // The non-null assertions below cannot fail, because the filter kept only records
                // whose student is in the mapping and whose juz is non-null.
                put("p_completed_ziyadah", JsonArray(batch.map { ziyadah ->
                    val newStudentId = studentIdMapping[ziyadah.oldStudentId]!!
                    buildJsonObject {
                        put("student_id", newStudentId)
                        put("juz", ziyadah.juz!!)
                        // A missing completion time leaves the key out instead of sending JSON
                        // null.
                        ziyadah.completedAt?.let { put("completed_at", it) }
                    }
                }))
            }
            
            val response = supabaseClient.postgrest.rpc("migrate_completed_ziyadah_batch", params)
            val rpcResponse = response.decodeAs<RpcResponse>()
            
            if (rpcResponse.success) {
                // A successful response with no count adds zero to the total.
                val count = rpcResponse.migratedCount ?: 0
                totalMigrated += count
            } else {
                // Stops at the first failed batch. Earlier batches were already sent, and their
                // counts are not returned to the caller.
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
        val params = buildJsonObject {
            put("p_old_team_id", oldTeamId)
            put("p_team_name", teamName)
            put("p_team_description", teamDescription)
            put("p_new_user_id", newUserId)
            // Optional values are left out of the request when null, not sent as null.
            educatorId?.let { put("p_educator_id", it) }
            createdAt?.let { put("p_created_at", it) }
            put("p_is_admin", isAdmin)
        }
        
        val response = supabaseClient.postgrest.rpc("migrate_group", params)
        val rpcResponse = response.decodeAs<RpcResponse>()
        
        // A missing alreadyExists flag is reported as false.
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
        // An empty list returns zero without calling the RPC.
        if (schedules.isEmpty()) {
            return 0
        }
        
        // All schedules go in one request. Unlike completed ziyadah, they are not split into
        // batches.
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
            // The group id is sent once and covers every schedule in the request.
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
}
