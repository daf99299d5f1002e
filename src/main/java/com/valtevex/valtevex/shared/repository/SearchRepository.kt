/*
 * Suspending per-user dashboard search; limit defaults to 20, and the outcome is wrapped in
 * Result.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.SearchResult

interface SearchRepository {
    suspend fun searchDashboard(
        userId: String,
        query: String,
        limit: Int = 20
    ): Result<List<SearchResult>>
}
