package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.MigrationResponse
import com.valtevex.valtevex.shared.model.RpcResponse
import com.valtevex.valtevex.shared.model.V2FetchedData
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.functions.functions
import io.github.jan.supabase.postgrest.postgrest
import io.ktor.client.call.body
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.put

class MigrationRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    private val json: Json
) : MigrationRepository {

    companion object {
        private const val EDGE_FUNCTION_NAME = "migrate-v2-data"
    }

    /**
     * Returns the migration_logs status for the V2 account behind this email, or null whenever the
     * check cannot finish: a failed edge call, no old_user_id, no log row, or any thrown error.
     * Callers therefore cannot tell "never migrated" from "lookup failed".
     */
    private suspend fun checkExistingMigration(email: String): String? {
        return try {
            println("🔍 MigrationRepository: Querying migration_logs for email: $email")

            // Query Edge Function untuk cek berdasarkan email

            // Pertama, dapatkan UID lama dari Edge Function berdasarkan email
            val requestBody = buildJsonObject {
                // The edge function is called with action "check"; only the old_user_id from its
                // data is used, as the key for the log lookup below.
                put("action", JsonPrimitive("check"))
                put("email", JsonPrimitive(email))
            }

            val response = supabaseClient.functions.invoke(
                function = EDGE_FUNCTION_NAME,
                body = requestBody
            )

            val responseJson = json.decodeFromString<MigrationResponse>(response.body<String>())

            if (!responseJson.success) {
                println("⚠️ MigrationRepository: Failed to get V2 data for email lookup - ${responseJson.message}")
                return null
            }

            // A missing data field and a record without old_user_id both end here as null.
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

            // The query sets no ordering, so if one old_user_id has several rows, whichever comes
            // back first decides the status.
            val migrationStatus = result.firstOrNull()

            if (migrationStatus != null) {
                println("✅ MigrationRepository: Found migration_logs entry")
                println("   - old_user_id: $oldUserId")
                println("   - new_user_id: ${migrationStatus.newUserId}")
                println("   - migrationStatus: ${migrationStatus.migrationStatus}")
                println("   - migratedAt: ${migrationStatus.migratedAt}")
                println("   - errorMessage: ${migrationStatus.errorMessage}")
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
     * Returns the new educator id, or null if the RPC reports failure or throws; the reason is
     * only printed, not passed back.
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
}
