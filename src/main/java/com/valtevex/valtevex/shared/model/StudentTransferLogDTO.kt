/*
 * Carries one student's transfer between classrooms as a kotlinx.serialization record whose JSON
 * keys are the snake_case names set by SerialName.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with null defaults may be missing from decoded JSON, but studentId, both classroom ids,
 * initiatedBy and transferredAt have no default, so decoding fails without them; timestamps stay
 * unparsed strings.
 */
@Serializable
data class StudentTransferLogDTO(
    val id: Long? = null,
    @SerialName("log_id") val logId: String? = null,
    @SerialName("student_id") val studentId: String,
    @SerialName("source_classroom_id") val sourceClassroomId: String,
    @SerialName("destination_classroom_id") val destinationClassroomId: String,
    @SerialName("source_group_id") val sourceGroupId: String? = null,
    @SerialName("destination_group_id") val destinationGroupId: String? = null,
    @SerialName("initiated_by") val initiatedBy: String,
    @SerialName("transferred_at") val transferredAt: String,
    @SerialName("transfer_options") val transferOptions: String? = null,
    @SerialName("created_at") val createdAt: String? = null
)
