package com.valtevex.valtevex.shared.data.cache

// Data Classes

data class CacheInfo(
    val totalEntries: Int,
    val expiredEntries: Int,
    val entries: List<CacheEntryInfo>
)
