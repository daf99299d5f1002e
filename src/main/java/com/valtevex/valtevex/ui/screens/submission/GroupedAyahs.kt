package com.valtevex.valtevex.ui.screens.submission

import com.valtevex.valtevex.shared.model.quran.Ayah

/**
 * Groups ayahs by surah.
 */
data class GroupedAyahs(
    val surahName: String,
    val ayahs: List<Ayah>
)
