/*
 * Holds one user's membership in a group with its role, encoded under snake_case keys. Fields
 * marked @Transient are skipped by kotlinx serialization, so relations and display fields stay
 * null after decoding unless other code sets them.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlin.time.Instant

/**
 * When input omits them, educatorId decodes as null and attendanceRequired as true.
 */
@Serializable
data class Member(
    @SerialName("member_id") val memberId: String,
    @SerialName("group_id") val groupId: String,
    @SerialName("user_id") val userId: String,
    @SerialName("educator_id") val educatorId: String? = null,
    @SerialName("role") val role: MemberRole,
    @SerialName("attendance_required") val attendanceRequired: Boolean = true,
    @SerialName("created_at") val createdAt: Instant,
    @Transient val updatedAt: Instant? = null,
    @SerialName("joined_at") val joinedAt: Instant,

    // Embedded relationships
    @Transient
    @SerialName("educator_profiles") val educatorProfile: EducatorProfile? = null,

    @Transient
    @SerialName("groups") val group: Group? = null,

    @Transient
    @SerialName("member_attendance_log") val attendances: List<MemberAttendanceLog>? = null,

    // Display fields
    @Transient
    @SerialName("user_email") val userEmail: String? = null,

    @Transient
    @SerialName("user_full_name") val userFullName: String? = null
) {
    /**
     * Picks the first non-null of profile name, user name and email, else "Member"; with no
     * profile, a null name and an email set, the email is shown.
     */
    val displayName: String
        get() = educatorProfile?.fullName ?: userFullName ?: userEmail ?: "Member"
}
