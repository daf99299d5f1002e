/*
 * Defines the three approval states of an absence permission, each serialized under its own name
 * and carrying a fixed Indonesian description.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absence Permission Status Enum
 */
@Serializable
enum class AbsencePermissionStatus {
    @SerialName("PENDING")
    PENDING,

    @SerialName("APPROVED")
    APPROVED,

    @SerialName("REJECTED")
    REJECTED;

    /**
     * Computed on every read by an exhaustive when, so any new constant must get a label here or
     * compilation fails.
     */
    val description: String
        get() = when (this) {
            PENDING -> "Menunggu Persetujuan"
            APPROVED -> "Disetujui"
            REJECTED -> "Ditolak"
        }
}
