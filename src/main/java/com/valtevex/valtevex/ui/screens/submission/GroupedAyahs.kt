package com.valtevex.valtevex.ui.screens.submission

/**
 * Groups ayahs by surah.
 */
data class GroupedAyahs(
    val surahName: String,
    val ayahs: List<*>
)
