package com.valtevex.valtevex.ui.screens.submission.viewmodel

import com.valtevex.valtevex.shared.repository.QuranHelper

internal class AdjacentPagesLoader(
    private val model: SubmissionFormViewModel,
    private val pageNumber: Int
) {
    suspend fun load() {
        model._uiState.value = model._uiState.value.copy(isLoading = true)

        // Juz, hizb and page number are set before any image fetch, so they update even if every
        // fetch below fails.
        val (juzNumber, hizbNumber) = QuranHelper.getJuzAndPageOrder(pageNumber)
        model._uiState.value = model._uiState.value.copy(
            currentJuzNumber = juzNumber,
            currentHizbNumber = hizbNumber,
            currentPageNumber = pageNumber
        )

        val pageResult = model.quranRepository.getQuranPage(pageNumber)

        pageResult.onSuccess { page ->
            model._uiState.value = model._uiState.value.copy(originalImageData = page)
        }.onFailure {
            // A failed fetch clears the image so the image of a previously shown page is not left
            // on screen.
            model._uiState.value = model._uiState.value.copy(originalImageData = null)
        }

        // Page 1 has no previous page, so that slot is cleared without a fetch.
        if (pageNumber > 1) {
            val previousResult = model.quranRepository.getQuranPage(pageNumber - 1)

            previousResult.onSuccess { page ->
                model._uiState.value = model._uiState.value.copy(previousImageData = page)
            }.onFailure {
                model._uiState.value = model._uiState.value.copy(previousImageData = null)
            }
        } else {
            model._uiState.value = model._uiState.value.copy(previousImageData = null)
        }

        // The mushaf has 604 pages, so the last page has no next page.
        if (pageNumber < 604) {
            val nextResult = model.quranRepository.getQuranPage(pageNumber + 1)

            nextResult.onSuccess { page ->
                model._uiState.value = model._uiState.value.copy(nextImageData = page)
            }.onFailure {
                model._uiState.value = model._uiState.value.copy(nextImageData = null)
            }
        } else {
            model._uiState.value = model._uiState.value.copy(nextImageData = null)
        }

        // Reached only after all three fetches have finished, one after another.
        model._uiState.value = model._uiState.value.copy(isLoading = false)
    }
}
