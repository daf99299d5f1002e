package com.valtevex.valtevex.shared.util

import com.valtevex.valtevex.shared.preferences.UserPreferences

/**
 * Helper untuk mengelola photo upload limit
 * Limit: 5 foto per user per bulan
 */
object PhotoUploadLimitHelper {
    private const val MONTHLY_PHOTO_LIMIT = 5

    /**
     * Check if user has reached the monthly photo upload limit
     */
    suspend fun hasReachedMonthlyLimit(userPreferences: UserPreferences): Boolean {
        val currentCount = userPreferences.getMonthlyPhotoUploadCount()
        // Uses >= so a count of 5 already counts as reaching the limit.
        return currentCount >= MONTHLY_PHOTO_LIMIT
    }

    /**
     * Get current photo upload count for this month
     */
    suspend fun getCurrentPhotoUploadCount(userPreferences: UserPreferences): Int {
        return userPreferences.getMonthlyPhotoUploadCount()
    }

    /**
     * Get remaining photo uploads for this month
     */
    suspend fun getRemainingPhotoUploads(userPreferences: UserPreferences): Int {
        val currentCount = userPreferences.getMonthlyPhotoUploadCount()
        // Clamped at zero, so a count of 7 gives 0 rather than -2.
        return (MONTHLY_PHOTO_LIMIT - currentCount).coerceAtLeast(0)
    }

    /**
     * Increment photo upload count (call this after successful upload)
     */
    suspend fun incrementPhotoUploadCount(userPreferences: UserPreferences) {
        userPreferences.incrementPhotoUploadCount()
        // Re-reads after incrementing, so the log shows the stored count, e.g. 3/5.
        println("\uD83D\uDCF8 PhotoUploadLimitHelper: Photo uploaded. Count: ${userPreferences.getMonthlyPhotoUploadCount()}/$MONTHLY_PHOTO_LIMIT")
    }

    /**
     * Get limit info for display
     */
    suspend fun getLimitInfo(userPreferences: UserPreferences): PhotoLimitInfo {
        // The count is read once so remaining, hasReachedLimit and the message all describe the
        // same value.
        val currentCount = userPreferences.getMonthlyPhotoUploadCount()
        val remaining = (MONTHLY_PHOTO_LIMIT - currentCount).coerceAtLeast(0)
        val hasReachedLimit = currentCount >= MONTHLY_PHOTO_LIMIT

        return PhotoLimitInfo(
            currentCount = currentCount,
            totalLimit = MONTHLY_PHOTO_LIMIT,
            remainingUploads = remaining,
            hasReachedLimit = hasReachedLimit,
            limitMessage = if (hasReachedLimit) {
                "Anda sudah mencapai limit $MONTHLY_PHOTO_LIMIT foto/bulan. Upgrade ke Premium untuk upload unlimited!"
            } else {
                // Remaining is at least 1 here, since the limit has not been reached.
                if (remaining == 1) {
                    "Sisa 1 foto untuk bulan ini"
                } else {
                    "Sisa $remaining foto untuk bulan ini"
                }
            }
        )
    }
}
