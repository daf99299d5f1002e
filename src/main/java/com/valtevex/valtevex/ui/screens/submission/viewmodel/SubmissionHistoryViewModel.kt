/*
 * Keeps a Compose-observed state for one student's memorization history and fills it with pages of
 * 20 from the repository. Student changes, refreshes and filter changes all go through
 * resetAndLoadFirst, which clears the lists, bumps a generation counter and loads page 1.
 * loadNextPage then appends later pages to both the shown items and allItems. Search waits 300 ms,
 * then filters allItems locally, or reloads from page 1 when the query is blank. Deletion tracks
 * the id in deletingItems while the repository call runs, and on success removes the item locally
 * without reloading.
 */
package com.valtevex.valtevex.ui.screens.submission.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.shared.model.MemorizationFilter
import com.valtevex.valtevex.shared.model.MemorizationSortBy
import com.valtevex.valtevex.shared.model.PaginationLoadingState
import com.valtevex.valtevex.shared.model.PaginationRequest
import com.valtevex.valtevex.shared.model.PaginationState
import com.valtevex.valtevex.shared.model.SubmissionEntry
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SubmissionHistoryViewModel(
    private val memorizationRepository: MemorizationRepository
) : ViewModel() {

    // UI State
    var uiState by mutableStateOf(
        SubmissionHistoryUiState(
            paginationState = PaginationState(),
            allItems = emptyList(),
            searchQuery = "",
            deletingItems = emptySet(),
            errorMessage = null
        )
    )
        /**
         * Only this view model writes the state; the UI reads it and recomposes on each new copy.
         */
        private set

    /**
     * Set by initialize; loadPage does nothing while this is null, so initialize must run before
     * any load.
     */
    private var currentStudentId: String? = null
    /**
     * Holds the last debounced search so a newer keystroke can cancel it.
     */
    private var searchJob: Job? = null
    /**
     * Each reset increments this, and a load that started under an older value ignores its
     * successful response.
     */
    private var loadGeneration = 0

    /**
     * Calling again with the same id keeps the current data, so repeated calls do not reload.
     */
    fun initialize(studentId: String) {
        if (currentStudentId != studentId) {
            currentStudentId = studentId
            resetAndLoadFirst()
        }
    }

    /**
     * The next page number is the current page plus one, for example page 2 leads to 3. With no
     * pagination info yet it falls back to 0 + 1, so page 1 loads.
     */
    fun loadNextPage() {
        if (!uiState.paginationState.canLoadMore) return

        val nextPage = (uiState.paginationState.paginationInfo?.currentPage ?: 0) + 1
        loadPage(nextPage, isLoadingMore = true)
    }

    fun refresh() {
        resetAndLoadFirst()
    }

    /**
     * The new filter is stored first because resetAndLoadFirst copies the existing filter into the
     * fresh pagination state, and loadPage sends it with the request.
     */
    fun updateFilter(filter: MemorizationFilter) {
        uiState = uiState.copy(
            paginationState = uiState.paginationState.copy(filter = filter)
        )
        resetAndLoadFirst()
    }

    /**
     * The query is saved at once for the text field, but filtering runs only if no newer call
     * cancels the job within 300 ms.
     */
    fun search(query: String) {
        uiState = uiState.copy(searchQuery = query)
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(300)
            // A blank query restores the list by reloading from page 1, which also empties
            // allItems.
            if (query.isBlank()) {
                resetAndLoadFirst()
            } else {
                // Only pages already loaded are searched. Matching uses a case-sensitive substring
                // test on the category name, entry display name or information, and a null field
                // never matches.
                val filteredItems = uiState.allItems.filter { item ->
                    item.category?.name?.contains(query) == true ||
                            item.submissionEntry?.displayName?.contains(
                                query
                            ) == true ||
                            item.information?.contains(query) == true
                }
                // Only the items and loading state change here; paginationInfo keeps its last
                // server values.
                uiState = uiState.copy(
                    paginationState = uiState.paginationState.copy(
                        items = filteredItems,
                        loadingState = PaginationLoadingState.Idle
                    )
                )
            }
        }
    }

    /**
     * Each of these three setters swaps one field of the current filter and keeps the others, then
     * reloads through updateFilter.
     */
    fun updateCategoryFilter(category: SubmissionType?) {
        val currentFilter = uiState.paginationState.filter
        updateFilter(currentFilter.copy(category = category))
    }

    fun updateSubmissionEntryFilter(submissionEntry: SubmissionEntry?) {
        val currentFilter = uiState.paginationState.filter
        updateFilter(currentFilter.copy(submissionEntry = submissionEntry))
    }

    fun updateSortBy(sortBy: MemorizationSortBy) {
        val currentFilter = uiState.paginationState.filter
        updateFilter(currentFilter.copy(sortBy = sortBy))
    }

    /**
     * The id stays in deletingItems for the whole repository call and leaves it on both success
     * and failure.
     */
    fun deleteMemorization(memorizationId: String) {
        viewModelScope.launch {
            uiState = uiState.copy(
                deletingItems = uiState.deletingItems + memorizationId
            )

            // On success the item leaves both lists, and totalItems drops by one when pagination
            // info exists, for example 41 to 40. Failure keeps the lists unchanged and sets an
            // error message.
            memorizationRepository.deleteMemorization(memorizationId).fold(
                onSuccess = {
                    // Remove from allItems and refresh pagination
                    val updatedAllItems = uiState.allItems.filter { it.memorizationId != memorizationId }
                    uiState = uiState.copy(
                        allItems = updatedAllItems,
                        paginationState = uiState.paginationState.copy(
                            items = uiState.paginationState.items.filter { it.memorizationId != memorizationId },
                            paginationInfo = uiState.paginationState.paginationInfo?.let { info ->
                                info.copy(totalItems = info.totalItems - 1)
                            }
                        ),
                        deletingItems = uiState.deletingItems - memorizationId
                    )
                },
                onFailure = { error ->
                    uiState = uiState.copy(
                        errorMessage = error.message ?: "Failed to delete submission",
                        deletingItems = uiState.deletingItems - memorizationId
                    )
                }
            )
        }
    }

    /**
     * Lets the UI dismiss an error after showing it.
     */
    fun clearError() {
        uiState = uiState.copy(errorMessage = null)
    }

    private fun loadPage(page: Int, isLoadingMore: Boolean) {
        // Without a student id no request is made and the state is left as is.
        val studentId = currentStudentId ?: return
        // The generation is captured before launching, so a reset during the request makes the
        // success branch skip its update.
        val generation = loadGeneration

        viewModelScope.launch {
            try {
                // This replaces the Refreshing state set by resetAndLoadFirst with Loading for a
                // first page, or LoadingMore for an append.
                uiState = uiState.copy(
                    paginationState = uiState.paginationState.copy(
                        loadingState = if (isLoadingMore) {
                            PaginationLoadingState.LoadingMore
                        } else {
                            PaginationLoadingState.Loading
                        }
                    )
                )

                // The page size is fixed at 20 items per request.
                val request = PaginationRequest.create(
                    page = page,
                    limit = 20
                )

                // The filter is read from the state at request time, so it is the one updateFilter
                // stored.
                memorizationRepository.getMemorizationsPaginated(
                    studentId = studentId,
                    pagination = request,
                    filter = uiState.paginationState.filter
                ).fold(
                    onSuccess = { response ->
                        if (generation != loadGeneration) return@fold
                        val newItems = if (isLoadingMore) {
                            // When appending, the new page goes after the items already shown;
                            // otherwise the page replaces them.
                            uiState.paginationState.items + response.data
                        } else {
                            response.data
                        }

                        val allItems = if (isLoadingMore) {
                            // allItems grows the same way, keeping every loaded row available to
                            // local search.
                            uiState.allItems + response.data
                        } else {
                            response.data
                        }

                        uiState = uiState.copy(
                            paginationState = PaginationState(
                                items = newItems,
                                paginationInfo = response.pagination,
                                loadingState = PaginationLoadingState.Idle,
                                filter = uiState.paginationState.filter,
                                // set once there is no further page
                                !response.pagination.hasNextPage
                            ),
                            allItems = allItems
                        )
                    },
                    onFailure = { error ->
                        uiState = uiState.copy(
                            paginationState = uiState.paginationState.copy(
                                loadingState = PaginationLoadingState.Error(
                                    error.message ?: "Unknown error"
                                )
                            )
                        )
                    }
                )
            } catch (e: Exception) {
                // Exceptions thrown outside the returned Result end up here and are shown as the
                // same error loading state.
                uiState = uiState.copy(
                    paginationState = uiState.paginationState.copy(
                        loadingState = PaginationLoadingState.Error(
                            e.message ?: "Unknown error"
                        )
                    )
                )
            }
        }
    }

    private fun resetAndLoadFirst() {
        // For example, a page-1 load started at generation 1 returns after a refresh has raised
        // the counter to 2; since 1 != 2 its data is dropped.
        loadGeneration++
        uiState = uiState.copy(
            paginationState = PaginationState(
                loadingState = PaginationLoadingState.Refreshing,
                filter = uiState.paginationState.filter
            ),
            allItems = emptyList()
        )
        // The search query is not cleared here, although the list shows unfiltered results after
        // the reload.
        loadPage(page = 1, isLoadingMore = false)
    }
}
