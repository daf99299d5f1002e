package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.MigrationResponse
import com.valtevex.valtevex.shared.model.MigrationStatus
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.functions.functions
import io.ktor.client.call.body
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.concurrent.CancellationException

/**
 * Resolves a user's migration state and mirrors it, with loading and error flags, into state
 * flows.
 */
class MigrationRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MigrationRepository {

    /**
     * Extra fields in the function's reply are ignored instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    private val _migrationStatus = MutableStateFlow(MigrationStatus.NOT_STARTED)

    private val _isLoading = MutableStateFlow(false)

    private val _error = MutableStateFlow<String?>(null)

    /**
     * A migration_logs entry takes priority; the "migrate-v2-data" function is invoked only when
     * none is found.
     */
    override suspend fun checkMigrationStatus(userId: String, email: String): Result<MigrationStatus> {
        return try {
            _isLoading.value = true
            // Clears the previous call's error so a stale message does not outlive a new attempt.
            _error.value = null

            println("🔄 MigrationRepository: Checking migration status for $email (userId: $userId)")

            // Check if migration already completed/in_progress in migration_logs
            val existingLog = checkExistingMigration(email)

            if (existingLog != null) {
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
                        MigrationStatus.NO_V2_DATA
                    }
                }

                _migrationStatus.value = status
                println("📋 MigrationRepository: Migration log status = $existingLog → $status")
                return Result.success(status)
            }

            // Not in migration_logs — ask the "migrate-v2-data" function whether V2 data exists
            println("📋 MigrationRepository: No migration_logs entry found, checking V2 data...")
            val requestBody = buildJsonObject {
                put("action", "check")
                put("email", email)
            }

            val response = supabaseClient.functions.invoke(
                function = "migrate-v2-data",
                body = requestBody
            )

            // Read as raw text so the reply can be logged before decoding; a decode error reaches
            // the catch below.
            val responseBody = response.body<String>()
            println("📥 MigrationRepository: V2 check response = $responseBody")

            val result = json.decodeFromString<MigrationResponse>(responseBody)

            return if (result.success) {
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
                // On success=false the message becomes both the error flag and the failure's
                // exception message.
                _error.value = result.message
                println("❌ MigrationRepository: V2 check failed - ${result.message}")
                Result.failure(Exception(result.message))
            }
        } catch (e: CancellationException) {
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
}
