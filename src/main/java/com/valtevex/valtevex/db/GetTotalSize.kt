/*
 * Carries one nullable Long total, SUM, so callers must handle null.
 */
package com.valtevex.valtevex.db

data class GetTotalSize(
    val SUM: Long?
)
