package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.MigrationResult
import com.valtevex.valtevex.shared.model.RpcResponse
import com.valtevex.valtevex.shared.model.V2Schedule
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Implementation of MigrationRepository using Supabase RPCs.
 */
class MigrationRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MigrationRepository {

    private val _result = MutableStateFlow(MigrationResult())
    val result: StateFlow<MigrationResult> = _result

    // Get educator_id for the given user
    private suspend fun getEducatorId(userId: String): String? {
        // Any query or decode failure is logged and turned into null, so callers cannot tell a
        // failed lookup from a user with no profile.
        return try {
            val result: List<EducatorIdResult> = supabaseClient
                .from("educator_profiles")
                .select {
                    filter {
                        eq("user_id", userId)
                    }
                }
                .decodeList<EducatorIdResult>()

            // If several profiles match the user, only the first row is used. No row gives null.
            result.firstOrNull()?.educatorId
        } catch (e: Exception) {
            println("⚠️ MigrationRepository: Error getting educator_id - ${e.message}")
            null
        }
    }

    // Configure JSON to ignore unknown keys
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    // Migrate classroom via RPC (returns classroom_id)
    private suspend fun migrateClassroom(
        classroomName: String,
        groupId: String?,
        educatorId: String?
    ): String {
        val params = buildJsonObject {
            put("p_classroom_name", classroomName)
            // Null arguments are left out of the object instead of being sent as JSON null.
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

        // A failure reported by the RPC becomes an exception carrying its error text.
        if (!rpcResponse.success) {
            throw Exception("Failed to migrate classroom: ${rpcResponse.error}")
        }

        // A success flag alone is not enough. Without a classroom id this still throws.
        return rpcResponse.classroomId ?: throw Exception("No classroom_id returned")
    }

    // Migrate classroom schedules via RPC
    private suspend fun migrateClassroomSchedules(
        schedules: List<V2Schedule>,
        classroomId: String
    ): Int {
        // An empty list returns 0 without calling the RPC, the same count a batch that migrated
        // nothing would report.
        if (schedules.isEmpty()) return 0

        // Convert schedules to JsonArray
        val schedulesJson = buildJsonArray {
            schedules.forEach { schedule ->
                add(buildJsonObject {
                    val scheduleId = schedule.scheduleId
                    // Nullable fields are omitted when null. day_name, time_label, duration,
                    // is_recurring and is_active are always sent.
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

        // A successful response without a migrated count is treated as 0 rather than as a failure.
        return rpcResponse.migratedCount ?: 0
    }

}

/**
 * The profile's "id" column is read into educatorId. The lookup filters on user_id, so this is the
 * profile's own id, not the user id.
 */
@Serializable
data class EducatorIdResult(
    @SerialName("id") val educatorId: String
)
