/*
 * Holds Quran image totals and derives size views from the byte count.
 */
package com.valtevex.valtevex.shared.image

/**
 * Storage statistics for Quran images
 */
data class QuranStorageStats(
    val totalSizeBytes: Long,
    val imageCount: Int,
    val storedPages: List<Int> = emptyList()
) {
    val totalSizeKB: Long get() = totalSizeBytes / 1024
    val totalSizeMB: Double get() = totalSizeBytes / (1024.0 * 1024.0)
    /**
     * Truncates to two decimals instead of rounding: 1.239 MB shows as 1.23 MB.
     */
    val totalSizeFormatted: String get() = "${(totalSizeMB * 100).toLong() / 100.0} MB"
}
