package com.valtevex.valtevex.shared.model.quran

import kotlinx.serialization.Serializable

/**
 * The page itself: its number, its ayahs in order, the surahs they belong to keyed by surah
 * number as text ("1"), and the text edition.
 */
@Serializable
data class QuranData(
    val number: Int,
    val ayahs: List<Ayah>,
    val surahs: Map<String, Surah>,
    val edition: Edition
)
