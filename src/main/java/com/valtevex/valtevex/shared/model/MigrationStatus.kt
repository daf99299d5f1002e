/*
 * Defines six named migration states as a plain enum with no logic.
 */
package com.valtevex.valtevex.shared.model

/**
 * Status of migration
 */
enum class MigrationStatus {
    NO_V2_DATA,
    HAS_V2_DATA,
    IN_PROGRESS,
    COMPLETED,
    FAILED,
    ALREADY_MIGRATED
}
