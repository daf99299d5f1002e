/*
 * Serializable page request whose companion clamps page and limit before deriving the item offset.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class PaginationRequest(
    val page: Int = 1,
    val limit: Int = DEFAULT_PAGE_SIZE,
    val offset: Int = (page - 1) * limit
) {
    companion object {
        const val DEFAULT_PAGE_SIZE = 20
        const val MAX_PAGE_SIZE = 100

        fun create(
            page: Int,
            limit: Int = DEFAULT_PAGE_SIZE
        ): PaginationRequest {
            // create(0, 500) gives page 1, limit 100, offset 0; page 3 at limit 20 gives offset
            // 40.
            val validLimit = limit.coerceIn(1, MAX_PAGE_SIZE)
            val validPage = page.coerceAtLeast(1)
            val offset = (validPage - 1) * validLimit
            return PaginationRequest(
                page = validPage,
                limit = validLimit,
                offset = offset
            )
        }
    }
}
