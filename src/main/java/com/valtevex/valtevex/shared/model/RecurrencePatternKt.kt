/*
 * Adds Indonesian labels to DayName in three lengths: full names, three-letter abbreviations and
 * single letters. Each is an exhaustive when, so a new DayName constant fails to compile until it
 * is labelled here.
 */
@file:JvmName("RecurrencePatternKt")

package com.valtevex.valtevex.shared.model

fun DayName.getDisplayName(): String {
    return when (this) {
        DayName.MONDAY -> "Senin"
        DayName.TUESDAY -> "Selasa"
        DayName.WEDNESDAY -> "Rabu"
        DayName.THURSDAY -> "Kamis"
        DayName.FRIDAY -> "Jumat"
        DayName.SATURDAY -> "Sabtu"
        DayName.SUNDAY -> "Minggu"
    }
}

val DayName.shortName: String
    get() = when (this) {
        DayName.MONDAY -> "Sen"
        DayName.TUESDAY -> "Sel"
        DayName.WEDNESDAY -> "Rab"
        DayName.THURSDAY -> "Kam"
        DayName.FRIDAY -> "Jum"
        DayName.SATURDAY -> "Sab"
        DayName.SUNDAY -> "Min"
    }

/**
 * Letters repeat, with S for Monday, Tuesday and Saturday, so a letter alone can't be mapped back
 * to a day.
 */
val DayName.singleLetter: String
    get() = when (this) {
        DayName.MONDAY -> "S"
        DayName.TUESDAY -> "S"
        DayName.WEDNESDAY -> "R"
        DayName.THURSDAY -> "K"
        DayName.FRIDAY -> "J"
        DayName.SATURDAY -> "S"
        DayName.SUNDAY -> "M"
    }
