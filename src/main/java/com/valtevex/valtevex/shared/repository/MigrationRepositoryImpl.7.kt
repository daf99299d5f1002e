package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.MigrationResult
import com.valtevex.valtevex.shared.model.RpcResponse
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class MigrationRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MigrationRepository {

    private val _result = MutableStateFlow<MigrationResult?>(null)
    override val result: StateFlow<MigrationResult?> = _result

    // Writes the migration progress to the log through an RPC call; failures are only reported.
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
        // Any exception is caught and printed here, so a failed log write never propagates to the
        // caller.
        try {
            val params = buildJsonObject {
                put("p_old_user_id", oldUserId)
                // Null ids are left out of the request object entirely rather than sent as JSON
                // null.
                oldTeamId?.let { put("p_old_team_id", it) }
                newGroupId?.let { put("p_new_group_id", it) }
                newClassroomId?.let { put("p_new_classroom_id", it) }
                newMemberId?.let { put("p_new_member_id", it) }
                // The three counts are always sent and default to 0 when the caller passes none.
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

            // The RPC reports its own outcome in the body, so a completed call can still carry
            // success = false.
            val result = response.decodeAs<RpcResponse>()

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
        }
    }

}
