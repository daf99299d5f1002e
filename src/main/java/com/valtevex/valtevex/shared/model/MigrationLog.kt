/*
 * Holds a serializable record of one user migration: an old user id paired with a new one,
 * optional links from the old team to new group, classroom and member ids, a count of moved rows
 * for each kind of data, and a status with an optional error and two timestamp strings.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the two user ids lack defaults, so a fresh log needs just those; the id starts at 0, every
 * count at zero and the status at "pending". The snake_case names from SerialName are the field
 * names used in encoded form.
 */
@Serializable
data class MigrationLog(
    val id: Long = 0,
    @SerialName("old_user_id") val oldUserId: String,
    @SerialName("new_user_id") val newUserId: String,
    @SerialName("old_team_id") val oldTeamId: String? = null,
    @SerialName("new_group_id") val newGroupId: String? = null,
    @SerialName("new_classroom_id") val newClassroomId: String? = null,
    @SerialName("new_member_id") val newMemberId: String? = null,
    @SerialName("students_migrated") val studentsMigrated: Int = 0,
    @SerialName("memorizations_migrated") val memorizationsMigrated: Int = 0,
    @SerialName("student_attendances_migrated") val studentAttendancesMigrated: Int = 0,
    @SerialName("member_attendances_migrated") val memberAttendancesMigrated: Int = 0,
    @SerialName("schedules_migrated") val schedulesMigrated: Int = 0,
    @SerialName("migration_status") val migrationStatus: String = "pending",
    @SerialName("error_message") val errorMessage: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("completed_at") val completedAt: String? = null
)
