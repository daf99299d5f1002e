/*
 * Holds a group preview for display, built from the serializable GroupPreview by copying its
 * fields and leaving out the admin list.
 */
package com.valtevex.valtevex.shared.model

data class GroupPreviewData(
    val groupId: String,
    val groupName: String,
    val description: String?,
    val memberCount: Int,
    val isJoinable: Boolean = true
) {
    companion object {
        /**
         * GroupPreview has no joinable flag, so the result is always marked joinable.
         */
        fun fromDto(dto: com.valtevex.valtevex.shared.model.GroupPreview): GroupPreviewData {
            return GroupPreviewData(
                groupId = dto.groupId,
                groupName = dto.groupName,
                description = dto.description,
                memberCount = dto.memberCount,
                isJoinable = true
            )
        }
    }
}
