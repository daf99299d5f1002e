/*
 * Holds a student's submission history screen state: the current page state, every loaded item for
 * local search, the search text, ids mid-deletion and an optional error.
 */
package com.valtevex.valtevex.ui.screens.submission.viewmodel

import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.PaginationState

data class SubmissionHistoryUiState(
    val paginationState: PaginationState<Memorization>,
    val allItems: List<Memorization>,
    val searchQuery: String,
    val deletingItems: Set<String>,
    val errorMessage: String?
)
