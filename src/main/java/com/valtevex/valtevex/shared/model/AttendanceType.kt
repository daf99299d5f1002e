/*
 * Defines the attendance statuses, each serialized under its own uppercase name.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AttendanceType {
    @SerialName("PRESENT") PRESENT,
    @SerialName("SICK_LEAVE") SICK_LEAVE,
    @SerialName("PERSONAL_LEAVE") PERSONAL_LEAVE,
    @SerialName("UNEXCUSED") UNEXCUSED;
    
    /**
     * Returns a display label for each status; the when is exhaustive, so a new constant needs a
     * branch here.
     */
    fun getDescription(): String = when(this) {
        PRESENT -> "Hadir"
        SICK_LEAVE -> "Izin Sakit"
        PERSONAL_LEAVE -> "Izin Personal"
        UNEXCUSED -> "Tanpa Izin"
    }
}
