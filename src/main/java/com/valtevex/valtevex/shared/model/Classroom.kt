/*
 * Holds one classroom record as it is exchanged in snake_case JSON through kotlinx.serialization,
 * with optional nested educator and group objects and client-side lists that are never encoded.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Decoding needs a contextual serializer for Instant in the Json module, or createdAt and
 * updatedAt cannot be read. Keys that have defaults may be absent, so a missing
 * attendance_day_threshold becomes 3. The teacher, students and schedules fields are skipped in
 * both directions, while educator and group are still read and written under "educator" and
 * "groups".
 */
@Serializable
data class Classroom(
    @SerialName("id") val id: Int? = null,
    @SerialName("classroom_id") val classroomId: String,
    @SerialName("name") val name: String,
    @SerialName("description") val description: String,
    @SerialName("group_id") val groupId: String? = null,
    @SerialName("educator_id") val educatorId: String? = null,
    @SerialName("is_public") val isPublic: Boolean = false,
    @SerialName("total_students") val totalStudents: Long = 0,
    @SerialName("submission_target") val submissionTarget: Long? = null,
    @SerialName("attendance_day_threshold") val attendanceDayThreshold: Int = 3,
    @SerialName("submission_day_threshold") val submissionDayThreshold: Int = 3,
    @SerialName("is_using_team_schedule") val isUsingTeamSchedule: Boolean = false,
    @SerialName("created_at") val createdAt: @Contextual Instant,
    @SerialName("updated_at") val updatedAt: @Contextual Instant,

    // Client-side only fields, not serialized
    @Transient val teacher: User? = null,
    @SerialName("educator") val educator: EducatorProfile? = null,
    @Transient val students: List<Student>? = null,
    @Transient val schedules: List<ClassroomSchedule>? = null,
    @SerialName("groups") val group: Group? = null
)
