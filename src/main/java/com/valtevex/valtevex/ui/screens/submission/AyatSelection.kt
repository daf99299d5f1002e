package com.valtevex.valtevex.ui.screens.submission

/**
 * Data class for a selected ayah.
 */
data class AyatSelection(
    val surah: Int,
    val surahName: String,
    val ayahNumberInQuran: Int,
    val ayahNumberInSurah: Int,
    val ayatText: String,
    val pageNumber: Int = 0
)
