package com.valtevex.valtevex.shared.model

/**
 * The loaded rows of a paginated list with its last page info, loading state and filter.
 * hasReachedEnd is set once the server reports no further page.
 */
data class PaginationState<T>(
    val items: List<T> = emptyList(),
    val paginationInfo: PaginationInfo? = null,
    val loadingState: PaginationLoadingState = PaginationLoadingState.Idle,
    val filter: MemorizationFilter = MemorizationFilter(),
    val hasReachedEnd: Boolean = false
) {
    val isLoadingMore: Boolean
        get() = loadingState == PaginationLoadingState.LoadingMore

    // Another page is asked for only while idle and before the end is reached
    val canLoadMore: Boolean
        get() = !hasReachedEnd && loadingState == PaginationLoadingState.Idle
}
