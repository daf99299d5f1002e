/*
 * Plain value for one chosen surah: number, names, starting page and ayah count.
 */
package com.valtevex.valtevex.ui.screens.submission

data class SurahSelection(
    val surahNumber: Int,
    val surahName: String,
    val englishName: String,
    val startingPage: Int,
    val numberOfAyahs: Int
)
