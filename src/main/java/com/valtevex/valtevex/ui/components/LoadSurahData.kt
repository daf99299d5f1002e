/*
 * Builds the surah list for the picker and picks the surah that holds the current page. Both
 * results go into Compose state owned by the caller. Starting pages are fetched one by one through
 * the repository, and each surah's names and ayah count are read from the ayahs on its page.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException
import com.valtevex.valtevex.shared.repository.QuranRepository

internal suspend fun loadSurahData(
    surahStartingPages: Map<Int, Int>,
    quranRepository: QuranRepository,
    surahList: androidx.compose.runtime.MutableState<List<SurahPageInfo>>,
    selectedPageNumber: Int,
    selectedSurahPageNumber: androidx.compose.runtime.MutableState<Int>,
    isSurahLoading: androidx.compose.runtime.MutableState<Boolean>
) {
    try {
        val surahs = mutableListOf<SurahPageInfo>()

        // Fetches run one after another in surah order. A surah whose fetch fails, or whose page
        // holds none of its ayahs, is silently left out.
        surahStartingPages.entries
            .sortedBy { it.key }
            .forEach { (surahNumber, pageNumber) ->
                // Fetch surah info from the page
                val result = quranRepository.getQuranPage(pageNumber)

                result.onSuccess { quranPage ->
                    // Find the surah in this page
                    val surahInfo = quranPage.data.ayahs.firstOrNull {
                        it.surah.number == surahNumber
                    }?.surah

                    surahInfo?.let { info ->
                        surahs.add(
                            SurahPageInfo(
                                englishName = info.englishName,
                                surahNumber = surahNumber,
                                numberOfAyahs = info.numberOfAyahs,
                                arabicName = info.name,
                                startingPage = pageNumber
                            )
                        )
                    }
                }
            }

        surahList.value = surahs.sortedBy { it.surahNumber }

        // Auto-select the surah for current page
        val currentSurah = surahs
            .filter { it.startingPage <= selectedPageNumber }
            .maxByOrNull { it.startingPage }

        // This picks the last surah that starts on or before the selected page; for example,
        // starts 1, 2 and 50 with page 49 give 2. With no match, the earlier selection stays.
        currentSurah?.let {
            selectedSurahPageNumber.value = it.startingPage
        }
    } catch (e: CancellationException) {
        // This is rethrown so that cancellation still stops the coroutine instead of being logged
        // by the catch below.
        throw e
    } catch (e: Exception) {
        println("❌ Failed to load surah data: ${e.message}")
    } finally {
        isSurahLoading.value = false
    }
}
