/*
 * Sort orders for memorization queries, each value a column name and direction joined by a dot.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
enum class MemorizationSortBy(val value: String) {
    CREATED_AT_ASC("created_at.asc"),
    CREATED_AT_DESC("created_at.desc"),
    CATEGORY_ASC("category.asc"),
    CATEGORY_DESC("category.desc"),
    SUBMISSION_ENTRY_ASC("submission_entry.asc"),
    SUBMISSION_ENTRY_DESC("submission_entry.desc"),
}
