/*
 * Describes the weekdays on which something repeats, as a serializable recurrence type plus a list
 * of lowercase day-name strings. The companion factories build each preset by writing lowercase
 * enum names into days. includesDay answers per-day questions, and activeDaysShort and
 * activeDaysDisplay build display data from it and from getDayNames. DAILY, WEEKDAYS and WEEKENDS
 * decide from the type alone, while ONCE, WEEKLY and CUSTOM depend on the stored strings.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON missing a key decodes to ONCE with empty lists. An empty days
 * list makes includesDay false for every day under ONCE, WEEKLY and CUSTOM.
 */
@Serializable
data class RecurrencePattern(
    @SerialName("type")
    val type: RecurrenceType = RecurrenceType.ONCE,
    @SerialName("days")
    val days: List<String> = emptyList(),
    @SerialName("exceptions")
    val exceptions: List<String> = emptyList()
) {
    companion object {
        /**
         * The day is stored, and includesDay reports only that day as active for ONCE.
         */
        fun once(dayName: DayName): RecurrencePattern {
            return RecurrencePattern(
                type = RecurrenceType.ONCE,
                days = listOf(dayName.name.lowercase())
            )
        }

        /**
         * All entries are written even though includesDay returns true for DAILY without reading
         * them.
         */
        fun daily(): RecurrencePattern {
            return RecurrencePattern(
                type = RecurrenceType.DAILY,
                days = DayName.entries.map { it.name.lowercase() }
            )
        }

        fun weekdays(): RecurrencePattern {
            return RecurrencePattern(
                type = RecurrenceType.WEEKDAYS,
                days = listOf("monday", "tuesday", "wednesday", "thursday", "friday")
            )
        }

        fun weekends(): RecurrencePattern {
            return RecurrencePattern(
                type = RecurrenceType.WEEKENDS,
                days = listOf("saturday", "sunday")
            )
        }

        /**
         * Input order and duplicates are kept; an empty list gives a pattern that is active on no
         * day.
         */
        fun custom(days: List<DayName>): RecurrencePattern {
            return RecurrencePattern(
                type = RecurrenceType.CUSTOM,
                days = days.map { it.name.lowercase() }
            )
        }
    }

    // Unknown day strings are skipped
    fun getDayNames(): List<DayName> {
        // Parsing uppercases first, so both "Friday" and "friday" give FRIDAY here, while
        // includesDay matches only the exact lowercase form.
        return days.mapNotNull { dayStr ->
            try {
                DayName.valueOf(dayStr.uppercase())
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }

    /**
     * Only ONCE, WEEKLY and CUSTOM read days. The other types use fixed sets and ignore what is stored.
     */
    fun includesDay(dayName: DayName): Boolean {
        return when (type) {
            RecurrenceType.ONCE -> days.contains(dayName.name.lowercase())
            RecurrenceType.DAILY -> true
            RecurrenceType.WEEKDAYS -> dayName in listOf(DayName.MONDAY, DayName.TUESDAY, DayName.WEDNESDAY, DayName.THURSDAY, DayName.FRIDAY)
            RecurrenceType.WEEKENDS -> dayName in listOf(DayName.SATURDAY, DayName.SUNDAY)
            RecurrenceType.WEEKLY, RecurrenceType.CUSTOM -> days.contains(dayName.name.lowercase())
        }
    }

    /**
     * Pairs each DayName entry, in enum order, with includesDay; for weekends() only SATURDAY and
     * SUNDAY are true.
     */
    val activeDaysShort: List<Pair<DayName, Boolean>>
        get() = DayName.entries.map { it to includesDay(it) }

    val activeDaysDisplay: String
        get() = when (type) {
            RecurrenceType.DAILY -> "Setiap Hari"
            RecurrenceType.WEEKDAYS -> "Sen-Jum"
            RecurrenceType.WEEKENDS -> "Sab-Min"
            RecurrenceType.ONCE -> "Sekali"
            else -> {
                val selected = getDayNames()
                if (selected.isEmpty()) {
                    "Tidak ada"
                } else {
                    selected.joinToString(", ") { it.shortName }
                }
            }
        }
}
