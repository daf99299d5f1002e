/*
 * Carries the decoded reply to a transfer request: how many items moved out of how many were
 * requested, any per-item error maps, both classroom ids, and whether it was a group transfer.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only errors has a default, so every other JSON key must be present when decoding.
 */
@Serializable
data class TransferRpcResponse(
    @SerialName("success") val success: Boolean,
    @SerialName("transferred_count") val transferredCount: Int,
    @SerialName("total_requested") val totalRequested: Int,
    @SerialName("errors") val errors: List<Map<String, String>> = emptyList(),
    @SerialName("source_classroom_id") val sourceClassroomId: String,
    @SerialName("destination_classroom_id") val destinationClassroomId: String,
    @SerialName("is_group_transfer") val isGroupTransfer: Boolean
)
