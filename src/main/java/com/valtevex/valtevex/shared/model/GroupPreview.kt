package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Serialized shape of a group preview; groupAdmins may be missing when decoding.
 */
@Serializable
data class GroupPreview(
    val groupId: String,
    val groupName: String,
    val description: String?,
    val memberCount: Int,
    // Optional; left out of the encoded form while null
    val groupAdmins: List<String>? = null
)
