/*
 * Holds a classroom join request as a serializable domain model and converts it to and from
 * ClassroomJoinRequestDto, which uses snake_case field names.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

@Serializable
data class ClassroomJoinRequest(
    val id: Long? = null,
    val requestId: String,
    val classroomId: String,
    val groupId: String,
    val requestedByUserId: String,
    val message: String? = null,
    val status: ClassroomJoinRequestStatus,
    val reviewedByUserId: String? = null,
    val reviewNote: String? = null,
    val createdAt: Instant,
    val updatedAt: Instant? = null,
    val classroom: Classroom? = null,
    val group: Group? = null
){
    /**
     * Copies every scalar field. The nested classroom and group are not carried over, and status
     * is written as its enum constant name in lowercase.
     */
    fun toDto() : ClassroomJoinRequestDto {
        return ClassroomJoinRequestDto(
            id = id,
            request_id = requestId,
            classroom_id = classroomId,
            group_id = groupId,
            requested_by_user_id = requestedByUserId,
            message = message,
            status = status.name.lowercase(),
            reviewed_by_user_id = reviewedByUserId,
            review_note = reviewNote,
            created_at = createdAt,
            updated_at = updatedAt
        )
    }
}

fun ClassroomJoinRequestDto.asDomainModel(): ClassroomJoinRequest
{
    return this.toDomain()
}

/**
 * Extension form of toDto, paired with asDomainModel for the opposite direction.
 */
fun ClassroomJoinRequest.asDto(): ClassroomJoinRequestDto
{
    return this.toDto()
}
