/*
 * States of a paginated load: idle, first load, more pages, refresh, or failure with a message.
 */
package com.valtevex.valtevex.shared.model

sealed class PaginationLoadingState {
    object Idle : PaginationLoadingState()
    object Loading : PaginationLoadingState()
    object LoadingMore : PaginationLoadingState()
    object Refreshing : PaginationLoadingState()
    data class Error(val message: String) : PaginationLoadingState()
}
