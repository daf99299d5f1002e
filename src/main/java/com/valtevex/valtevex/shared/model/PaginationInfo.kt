/*
 * Serializable page summary whose companion derives the page count and next/previous flags from
 * the current page, item total and page size.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class PaginationInfo(
    val currentPage: Int,
    val totalPages: Int,
    val totalItems: Int,
    val itemsPerPage: Int,
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean
) {
    companion object {
        fun create(
            currentPage: Int,
            totalItems: Int,
            itemsPerPage: Int
        ): PaginationInfo {
            // Ceiling division: 45 items at 20 per page gives (45 + 19) / 20 = 3 pages, and zero
            // items still reports one page.
            val totalPages = if (totalItems == 0) 1 else (totalItems + itemsPerPage - 1) / itemsPerPage
            return PaginationInfo(
                currentPage = currentPage,
                totalPages = totalPages,
                totalItems = totalItems,
                itemsPerPage = itemsPerPage,
                hasNextPage = currentPage < totalPages,
                hasPreviousPage = currentPage > 1
            )
        }
    }
}
