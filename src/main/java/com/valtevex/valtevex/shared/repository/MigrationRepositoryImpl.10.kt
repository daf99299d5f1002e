package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.MigrationPreview
import com.valtevex.valtevex.shared.model.MigrationResponse
import com.valtevex.valtevex.shared.model.MigrationResult
import com.valtevex.valtevex.shared.model.MigrationStatus
import com.valtevex.valtevex.shared.model.TeamInfo
import com.valtevex.valtevex.shared.model.V2FetchedData
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.functions.functions
import io.ktor.client.call.body
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.put

/**
 * Exposes migration state as read-only StateFlows backed by private mutable flows, and talks to
 * the "migrate-v2-data" edge function.
 */
class MigrationRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    private val json: Json
) : MigrationRepository {

    private val _migrationStatus = MutableStateFlow(MigrationStatus.NO_V2_DATA)
    override val migrationStatus: StateFlow<MigrationStatus> = _migrationStatus

    private val _currentStep = MutableStateFlow(MigrationStep.IDLE)
    override val currentStep: StateFlow<MigrationStep> = _currentStep

    private val _isLoading = MutableStateFlow(false)
    override val isLoading: StateFlow<Boolean> = _isLoading

    private val _error = MutableStateFlow<String?>(null)
    override val error: StateFlow<String?> = _error

    private val _preview = MutableStateFlow<MigrationPreview?>(null)
    override val preview: StateFlow<MigrationPreview?> = _preview

    private val _result = MutableStateFlow<MigrationResult?>(null)
    override val result: StateFlow<MigrationResult?> = _result

    // Cached V2 data for later import
    private var cachedV2Data: V2FetchedData? = null

    // =========================================================================
    // Fetch V2 data (action="fetch")
    // =========================================================================

    override suspend fun getPreview(email: String): Result<MigrationPreview> {
        _isLoading.value = true
        try {
            // Clears any error left by a previous call so the UI shows only this attempt's
            // outcome.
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

            // A malformed body throws here and is caught below, which records it in the error
            // flow.
            val migrationResponse = json.decodeFromString<MigrationResponse>(responseStr)

            if (!migrationResponse.success) {
                _error.value = migrationResponse.message
                return Result.failure(Exception(migrationResponse.message))
            }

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
                scheduleCount = v2Data.userSchedules.size + v2Data.teamSchedules.size,
                completedZiyadahCount = v2Data.completedZiyadah.size,
                teamInfo = v2Data.teamInfo?.let {
                    // memberCount adds admins and members, e.g. 2 admins and 5 members give 7.
                    TeamInfo(
                        teamId = it.teamId,
                        teamName = it.teamName,
                        memberCount = it.teamAdmins.size + it.teamMembers.size,
                        isAdmin = it.isAdmin
                    )
                }
            )

            _preview.value = previewData

            // Status is only ever raised to HAS_V2_DATA here, never lowered; an empty preview
            // leaves the earlier status, and only reset() returns it to NO_V2_DATA.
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
            // Runs on every exit, including the early failure returns, so loading never stays
            // stuck on.
            _isLoading.value = false
        }
    }

    /**
     * Returns every flow to its starting value and drops the cached V2 data, so a later import
     * cannot use an earlier fetch.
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

    data class GroupMigrationResult(
        val groupId: String?,
        val memberId: String?,
        val alreadyExists: Boolean
    )

}
