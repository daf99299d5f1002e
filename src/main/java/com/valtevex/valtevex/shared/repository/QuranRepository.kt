package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.quran.Ayah
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.shared.model.quran.Surah

/**
 * Each call suspends and returns Result; callers unwrap it for the value or the failure. Juz, page
 * and surah numbers can be checked beforehand with QuranHelper.
 */
interface QuranRepository {
    /**
     * Fetch all Ayahs that belong to a specific page number.
     */
    suspend fun getAyahsByPage(pageNumber: Int): Result<List<Ayah>>

    /**
     * Fetch the QuranPageModel for a specific page.
     */
    suspend fun getQuranPage(pageNumber: Int): Result<QuranPageModel>

    /**
     * Fetch metadata of a Surah by its number.
     */
    suspend fun getSurahByNumber(surahNumber: Int): Result<Surah>

    /**
     * Search ayahs by text.
     */
    suspend fun searchAyahs(query: String): Result<List<Ayah>>

    /**
     * Fetch all pages belonging to a specific Juz.
     */
    suspend fun getQuranPagesByJuz(juzNumber: Int): Result<List<QuranPageModel>>

    /**
     * Drop the pages kept in memory, so the next fetch reads them again.
     */
    suspend fun clearCache()
}
