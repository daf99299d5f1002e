/*
 * Deserializes a student lookup result from snake_case JSON keys, then derives a display label and
 * an active check from the status string.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only studentId is required; absent fields default to null.
 */
@Serializable
data class StudentByKsidResponse(
    @SerialName("student_id")
    val studentId: String,
    val name: String? = null,
    @SerialName("classroom_name")
    val classroomName: String? = null,
    @SerialName("group_name")
    val groupName: String? = null,
    val status: String? = null // "ACTIVE", "INACTIVE", "DROPPED_OUT", "GRADUATED", etc.
) {
    /**
     * Get human-readable status label
     */
    fun getDisplayStatus(): String {
        // Unmatched non-null codes pass through unchanged and null yields "Unknown"; e.g.
        // "GRADUATED" gives "Lulus".
        return when (status) {
            "ACTIVE" -> "Aktif"
            "INACTIVE" -> "Tidak Aktif"
            "DROPPED_OUT" -> "Keluar"
            "GRADUATED" -> "Lulus"
            else -> status ?: "Unknown"
        }
    }

    /**
     * Check if student is active
     */
    fun isActive(): Boolean = status == "ACTIVE"
}
