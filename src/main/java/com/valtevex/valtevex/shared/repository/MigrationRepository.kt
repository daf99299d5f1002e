/*
 * Defines the migration operations, whose suspend calls return Result values, alongside StateFlows
 * that publish loading, step, error, preview, result and status for observers to collect.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.MigrationPreview
import com.valtevex.valtevex.shared.model.MigrationResult
import com.valtevex.valtevex.shared.model.MigrationStatus
import kotlinx.coroutines.flow.StateFlow

interface MigrationRepository {
    val isLoading: StateFlow<Boolean>
    val currentStep: StateFlow<MigrationStep>
    val error: StateFlow<String?>
    val preview: StateFlow<MigrationPreview?>
    val result: StateFlow<MigrationResult?>
    val migrationStatus: StateFlow<MigrationStatus>

    /**
     * Callers check the Result for success or failure instead of reading a bare value.
     */
    suspend fun checkMigrationStatus(userId: String, email: String): Result<MigrationStatus>

    suspend fun getPreview(email: String): Result<MigrationPreview>

    suspend fun executeMigration(
        userId: String,
        email: String,
        educatorName: String,
        classroomName: String
    ): Result<MigrationResult>

    /**
     * clearError and reset are plain functions, so they can be called outside a coroutine.
     */
    fun clearError()
    fun reset()
}
