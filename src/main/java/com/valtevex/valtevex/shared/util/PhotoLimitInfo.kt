/*
 * Holds one snapshot of a user's monthly photo-upload quota and its message text.
 */
package com.valtevex.valtevex.shared.util

data class PhotoLimitInfo(
    val currentCount: Int,
    val totalLimit: Int,
    val remainingUploads: Int,
    val hasReachedLimit: Boolean,
    val limitMessage: String
)
