/*
 * Holds one migration log entry decoded from JSON, mapping snake_case keys onto Kotlin properties.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only migration_status is required; optional keys that are absent decode to null.
 */
@Serializable
internal data class MigrationLogStatus(
    @SerialName("migration_status") val migrationStatus: String,
    @SerialName("new_user_id") val newUserId: String? = null,
    @SerialName("migrated_at") val migratedAt: String? = null,
    @SerialName("error_message") val errorMessage: String? = null
)
