/*
 * Lists the migration stages in declaration order, from IDLE through fetching and each migrating
 * phase to FINALIZING.
 */
package com.valtevex.valtevex.shared.repository

enum class MigrationStep {
    IDLE,
    FETCHING_DATA,
    CREATING_GROUP,
    CREATING_CLASSROOM,
    MIGRATING_STUDENTS,
    MIGRATING_MEMORIZATIONS,
    MIGRATING_COMPLETED_ZIYADAH,
    MIGRATING_ATTENDANCES,
    MIGRATING_SCHEDULES,
    FINALIZING
}
