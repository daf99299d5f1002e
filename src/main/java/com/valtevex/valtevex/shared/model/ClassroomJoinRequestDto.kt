/*
 * Holds a serializable join request record with snake_case fields and converts it into the
 * ClassroomJoinRequest domain model, parsing the status text into an enum.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * Only request_id, classroom_id, group_id, requested_by_user_id and created_at lack defaults, so
 * they must be present when decoding.
 */
@Serializable
data class ClassroomJoinRequestDto(
    val id: Long? = null,
    val request_id: String,
    val classroom_id: String,
    val group_id: String,
    val requested_by_user_id: String,
    val message: String? = null,
    val status: String = "pending",
    val reviewed_by_user_id: String? = null,
    val review_note: String? = null,
    val created_at: Instant,
    val updated_at: Instant? = null,
    val classrooms: Classroom? = null,
    val groups: Group? = null
)
{
    fun toDomain(): ClassroomJoinRequest {
        return ClassroomJoinRequest(
            id = id,
            requestId = request_id,
            classroomId = classroom_id,
            groupId = group_id,
            requestedByUserId = requested_by_user_id,
            message = message,
            status = try {
                // Uppercasing lets lowercase text match constant names, so "pending" becomes
                // PENDING.
                ClassroomJoinRequestStatus.valueOf(status.uppercase())
            } catch (e: IllegalArgumentException) {
                // Any status text without a matching constant maps to PENDING rather than making
                // the conversion throw.
                ClassroomJoinRequestStatus.PENDING
            },
            reviewedByUserId = reviewed_by_user_id,
            reviewNote = review_note,
            createdAt = created_at,
            updatedAt = updated_at,
            classroom = classrooms,
            group = groups
        )
    }
}
