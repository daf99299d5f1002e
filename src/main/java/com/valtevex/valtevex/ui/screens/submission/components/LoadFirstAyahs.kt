/*
 * Builds a preview map from page number to the start of that page's first ayah by fetching each
 * page from the repository in turn, holding the loading flag true while it runs. The map is
 * published to pageFirstAyahs once, after every page has been tried.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.repository.QuranRepository
import kotlin.coroutines.cancellation.CancellationException

/**
 * Load first ayah text for each page to display as preview
 */
internal suspend fun loadFirstAyahs(
    pageRange: List<Int>,
    isLoadingAyahs: MutableState<Boolean>,
    quranRepository: QuranRepository,
    pageFirstAyahs: MutableState<Map<Int, String>>
) {
    isLoadingAyahs.value = true
    try {
        val ayahMap = mutableMapOf<Int, String>()

        // Pages are fetched one after another, and a failed page is only logged, so the map holds
        // just the pages whose fetch succeeded and whose ayah list was non-empty.
        pageRange.forEach { pageNumber ->
            try {
                val result = quranRepository.getQuranPage(pageNumber)
                result.onSuccess { quranPage ->
                    quranPage.data.ayahs.firstOrNull()?.let { firstAyah ->
                        // Truncate long ayahs for display
                        val text = if (firstAyah.text.length > 80) {
                            // A 100-character ayah becomes its first 80 characters plus "...", 83
                            // in all; one of exactly 80 is kept whole.
                            firstAyah.text.take(80) + "..."
                        } else {
                            firstAyah.text
                        }
                        ayahMap[pageNumber] = text
                    }
                }.onFailure { error ->
                    println("❌ Failed to load ayah for page $pageNumber: ${error.message}")
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the coroutine stops the loop instead of being logged
                // as a page error.
                throw e
            } catch (e: Exception) {
                println("❌ Error loading ayah for page $pageNumber: ${e.message}")
            }
        }

        // The state is replaced once with the finished map, so observers never see partial
        // results; an empty range yields an empty map.
        pageFirstAyahs.value = ayahMap
        println("✅ Loaded first ayahs for ${ayahMap.size} pages")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        println("❌ Error loading ayahs: ${e.message}")
    } finally {
        // In finally, so the flag is reset after success, failure or cancellation alike.
        isLoadingAyahs.value = false
    }
}
