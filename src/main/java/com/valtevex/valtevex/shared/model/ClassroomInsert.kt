/*
 * Holds the fields of a classroom record to be written, mapping each Kotlin property to a
 * snake_case key through kotlinx.serialization; only the ID, name, description and the two
 * timestamps have no default.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both Instant fields are marked Contextual, so the serializers module in use must register an
 * Instant serializer. When decoding, any other field missing from the input takes its default; for
 * example, both day thresholds become 3.
 */
@Serializable
data class ClassroomInsert(
    @SerialName("classroom_id")
    val classroomId: String,

    @SerialName("name")
    val name: String,
    @SerialName("description")
    val description: String,

    @SerialName("group_id")
    val groupId: String? = null,

    @SerialName("educator_id")
    val educatorId: String? = null,

    @SerialName("is_public")
    val isPublic: Boolean = false,

    @SerialName("total_students")
    val totalStudents: Long = 0L,

    @SerialName("submission_target")
    val submissionTarget: Long? = null,

    @SerialName("attendance_day_threshold")
    val attendanceDayThreshold: Int = 3,

    @SerialName("submission_day_threshold")
    val submissionDayThreshold: Int = 3,

    @SerialName("is_using_team_schedule")
    val isUsingTeamSchedule: Boolean = false,

    @SerialName("created_at")
    @Contextual
    val createdAt: Instant,

    @SerialName("updated_at")
    @Contextual
    val updatedAt: Instant
)
