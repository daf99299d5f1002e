package com.valtevex.valtevex.ui.components

/**
 * A data class to hold information for the Surah picker UI.
 * It associates a surah's details with its starting page number.
 */
data class SurahPageInfo(
    val surahNumber: Int,
    val englishName: String,
    val arabicName: String,
    val numberOfAyahs: Int,
    val startingPage: Int
)
