/*
 * Declares suspend operations to create, update and read Quran pages, each returning a Result that
 * holds the page or pages or a failure.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.CreateQuranPageRequest
import com.valtevex.valtevex.shared.model.QuranPage

interface CloudinaryQuranRepository {

    suspend fun createQuranPage(request: CreateQuranPageRequest): Result<QuranPage>
    /**
     * Identifies the page by number and reuses the create request type for the new content.
     */
    suspend fun updateQuranPage(pageNumber: Int, request: CreateQuranPageRequest): Result<QuranPage>
    suspend fun getQuranPage(pageNumber: Int): Result<QuranPage>
    suspend fun getQuranPagesByRange(startPage: Int, endPage: Int): Result<List<QuranPage>>
    suspend fun getAllQuranPages(): Result<List<QuranPage>>
    suspend fun getQuranPagesBySurah(surahNumber: Int): Result<List<QuranPage>>
}
