package com.valtevex.valtevex.shared.model.quran

import kotlinx.serialization.Serializable

/**
 * Surah metadata; [name] is the Arabic name, revelationType "Meccan" or "Medinan".
 */
@Serializable
data class Surah(
    val number: Int,
    val name: String,
    val englishName: String,
    val englishNameTranslation: String,
    val revelationType: String,
    val numberOfAyahs: Int
)
