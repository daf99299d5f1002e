/*
 * Maps a serialized member_id field onto memberId; being private, it is visible only within this
 * file.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
private data class MemberIdDTO(
    @SerialName("member_id") val memberId: String
)
