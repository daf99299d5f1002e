/*
 * Lists the student statuses, each with a display label. Serialization uses the constant names,
 * while fromDbValue maps stored strings without regard to case.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class StudentStatus(
    val displayName: String
) {
    @SerialName("ACTIVE")
    ACTIVE("Aktif"),

    @SerialName("INACTIVE")
    INACTIVE("Tidak Aktif"),

    @SerialName("GRADUATED")
    GRADUATED("Lulus"),

    @SerialName("DROPPED_OUT")
    DROPPED_OUT("Keluar");

    companion object {
        fun fromDbValue(value: String?): StudentStatus {
            // Input is uppercased first, so "graduated" yields GRADUATED; null, empty or any
            // unknown value falls back to ACTIVE.
            return when (value?.uppercase()) {
                "DROPPED_OUT" -> DROPPED_OUT
                "INACTIVE" -> INACTIVE
                "GRADUATED" -> GRADUATED
                else -> ACTIVE
            }
        }
    }
}
