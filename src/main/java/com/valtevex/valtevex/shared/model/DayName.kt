/*
 * Maps the seven weekdays between their lowercase English wire names, set by SerialName for
 * kotlinx.serialization, and Indonesian forms. toIndonesian gives lowercase Indonesian names, and
 * fromIndonesian reverses it, returning null for unrecognised text.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DayName {
    @SerialName("monday") MONDAY,
    @SerialName("tuesday") TUESDAY,
    @SerialName("wednesday") WEDNESDAY,
    @SerialName("thursday") THURSDAY,
    @SerialName("friday") FRIDAY,
    @SerialName("saturday") SATURDAY,
    @SerialName("sunday") SUNDAY;

    /**
     * Not unique: MONDAY, TUESDAY and SATURDAY all give "S", so this letter cannot identify a day.
     */
    val singleLetter: String get() = when (this) {
        MONDAY -> "S"      // Senin
        TUESDAY -> "S"     // Selasa
        WEDNESDAY -> "R"   // Rabu
        THURSDAY -> "K"    // Kamis
        FRIDAY -> "J"      // Jumat
        SATURDAY -> "S"    // Sabtu
        SUNDAY -> "M"      // Minggu
    }

    fun toIndonesian(): String = when (this) {
        MONDAY -> "senin"
        TUESDAY -> "selasa"
        WEDNESDAY -> "rabu"
        THURSDAY -> "kamis"
        FRIDAY -> "jumat"
        SATURDAY -> "sabtu"
        SUNDAY -> "minggu"
    }

    companion object {
        /**
         * Input is lowercased first, so "Senin" and "SENIN" both give MONDAY, and
         * fromIndonesian(day.toIndonesian()) returns the same day for every value.
         */
        fun fromIndonesian(dayName: String): DayName? = when (dayName.lowercase()) {
            "senin" -> MONDAY
            "selasa" -> TUESDAY
            "rabu" -> WEDNESDAY
            "kamis" -> THURSDAY
            "jumat" -> FRIDAY
            "sabtu" -> SATURDAY
            "minggu" -> SUNDAY
            else -> null
        }
    }
}
