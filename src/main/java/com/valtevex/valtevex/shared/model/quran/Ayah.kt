package com.valtevex.valtevex.shared.model.quran

import kotlinx.serialization.Serializable

/**
 * [number] counts across the whole Quran; [numberInSurah] within its surah.
 */
@Serializable
data class Ayah(
    val number: Int,
    val text: String,
    val surah: Surah,
    val numberInSurah: Int,
    val juz: Int,
    val manzil: Int,
    val page: Int,
    val ruku: Int,
    val hizbQuarter: Int,
    val sajda: Boolean
)
