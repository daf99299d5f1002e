/*
 * Holds the decoded reply of a remote procedure call: a required success flag plus optional IDs,
 * counts, an already-exists flag and an error message, each read from a snake_case JSON key.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property but success defaults to null, so decoding still works when a reply leaves that
 * key out.
 */
@Serializable
data class RpcResponse(
    val success: Boolean,
    @SerialName("group_id")
    val groupId: String? = null,
    @SerialName("member_id")
    val memberId: String? = null,
    @SerialName("classroom_id")
    val classroomId: String? = null,
    @SerialName("educator_id")
    val educatorId: String? = null,
    @SerialName("migrated_count")
    val migratedCount: Int? = null,
    @SerialName("skipped_count")
    val skippedCount: Int? = null,
    @SerialName("already_exists")
    val alreadyExists: Boolean? = null,
    val error: String? = null
)
