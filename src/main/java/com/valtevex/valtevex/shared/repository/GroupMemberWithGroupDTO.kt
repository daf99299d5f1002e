package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.Serializable

@Serializable
data class GroupMemberWithGroupDTO(
    val groups: GroupDTO? // This nests the group details inside the membership record
)
