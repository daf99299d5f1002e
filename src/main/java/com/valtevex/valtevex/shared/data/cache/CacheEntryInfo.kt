/*
 * Immutable snapshot of one cache entry's key, age, lifetime and expiry flag.
 */
package com.valtevex.valtevex.shared.data.cache

data class CacheEntryInfo(
    val key: String,
    val ageMinutes: Long,
    val expirationMinutes: Long,
    val isExpired: Boolean
)
