/*
 * Maps session types and aspect categories to fixed display labels and turns a numeric score into
 * a letter grade.
 */
package com.valtevex.valtevex.shared.model

fun SessionType.getDisplayName(): String = when (this) {
    SessionType.TAHSIN -> "Tahsin"
    SessionType.TILAWAH -> "Tilawah"
    SessionType.TALAQQI -> "Talaqqi"
}

fun AspectCategory.getDisplayName(): String = when (this) {
    AspectCategory.MAKHORIJUL_HURUF -> "Makhorijul Huruf"
    AspectCategory.SIFATUL_HURUF -> "Sifatul Huruf"
    AspectCategory.AHKAMUL_HURUF -> "Ahkamul Huruf"
    AspectCategory.AHKAMUL_MAD -> "Ahkamul Mad"
    AspectCategory.AHKAMUL_WAQAF -> "Ahkamul Waqaf"
    AspectCategory.TAMAMUL_HAROKAT -> "Tamamul Harokat"
    AspectCategory.FASHOHAH -> "Fashohah"
    AspectCategory.GHARIBUL_QURAN -> "Gharibul Qur'an"
}

/**
 * Bounds are inclusive: 90f gives "A", 89.9f gives "B"; scores under 60, negatives and NaN all
 * fall to "E".
 */
fun Float.toGrade(): String = when {
    this >= 90f -> "A"
    this >= 80f -> "B"
    this >= 70f -> "C"
    this >= 60f -> "D"
    else -> "E"
}
