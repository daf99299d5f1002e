/*
 * Serializable memorization query criteria; every field has a default: null when unset, and sortBy
 * is CREATED_AT_DESC. The dates are plain, unvalidated strings.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class MemorizationFilter(
    val category: SubmissionType? = null,
    val submissionEntry: SubmissionEntry? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val sortBy: MemorizationSortBy = MemorizationSortBy.CREATED_AT_DESC
)
