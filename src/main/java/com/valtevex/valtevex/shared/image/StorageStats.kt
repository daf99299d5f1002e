/*
 * Holds image storage totals with derived megabyte figures.
 */
package com.valtevex.valtevex.shared.image

/**
 * Storage statistics for stored images
 */
data class StorageStats(
    val totalSizeBytes: Long,
    val imageCount: Int
) {
    val totalSizeMB: Double get() = totalSizeBytes / (1024.0 * 1024.0)
    /**
     * Cuts off instead of rounding: 2.999 MB shows as 2.99 MB.
     */
    val totalSizeFormatted: String get() = "${(totalSizeMB * 100).toLong() / 100.0} MB"
}
