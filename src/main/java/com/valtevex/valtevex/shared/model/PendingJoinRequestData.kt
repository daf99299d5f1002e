/*
 * Non-null counterpart of PendingJoinRequest, built through fromDto, so callers never handle a
 * missing user name or email.
 */
package com.valtevex.valtevex.shared.model

data class PendingJoinRequestData(
    val memberId: String,
    val groupId: String,
    val userId: String,
    val userName: String,
    val userEmail: String,
    val joinedAt: String,
    val role: String
) {
    companion object {
        /**
         * Copies each field unchanged except a null name, which becomes "Unknown User", and a null
         * email, which becomes an empty string.
         */
        fun fromDto(dto: PendingJoinRequest): PendingJoinRequestData {
            return PendingJoinRequestData(
                memberId = dto.memberId,
                groupId = dto.groupId,
                userId = dto.userId,
                userName = dto.userName ?: "Unknown User",
                userEmail = dto.userEmail ?: "",
                joinedAt = dto.joinedAt,
                role = dto.role
            )
        }
    }
}
