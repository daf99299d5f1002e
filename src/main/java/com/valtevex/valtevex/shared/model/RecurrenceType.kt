/*
 * Lists the recurrence kinds with their lowercase JSON names, and an Indonesian label and
 * description for each.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RecurrenceType {
    /**
     * JSON carries these SerialName strings, so renaming a constant keeps the format, but changing
     * a string stops existing values from decoding.
     */
    @SerialName("once") ONCE,
    @SerialName("daily") DAILY,
    @SerialName("weekly") WEEKLY,
    @SerialName("weekdays") WEEKDAYS,
    @SerialName("weekends") WEEKENDS,
    @SerialName("custom") CUSTOM;

    /**
     * This is an exhaustive when, so a new constant must be handled here, in description and in
     * RecurrencePattern.includesDay.
     */
    val displayName: String
        get() = when (this) {
            ONCE -> "Tidak Berulang"
            DAILY -> "Setiap Hari"
            WEEKLY -> "Mingguan"
            WEEKDAYS -> "Hari Kerja (Sen-Jum)"
            WEEKENDS -> "Akhir Pekan (Sab-Min)"
            CUSTOM -> "Kustom"
        }

    val description: String
        get() = when (this) {
            ONCE -> "Hanya pada hari yang dipilih"
            DAILY -> "Berulang setiap hari"
            WEEKLY -> "Berulang setiap minggu"
            WEEKDAYS -> "Senin sampai Jumat"
            WEEKENDS -> "Sabtu dan Minggu"
            CUSTOM -> "Pilih hari tertentu"
        }
}
