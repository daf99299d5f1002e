package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absence Requests Data Model
 */
@Serializable
data class AbsenceRequests(
    val pending: Int,
    val approved: Int,
    val rejected: Int,
    @SerialName("approval_rate") val approvalRate: Float?
)
