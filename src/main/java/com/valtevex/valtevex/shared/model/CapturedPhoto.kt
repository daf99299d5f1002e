/*
 * Photo bytes with a name and a time, whose equality is overridden because data classes compare
 * arrays by reference.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.ExperimentalTime
import kotlin.time.Instant

@OptIn(ExperimentalTime::class)
data class CapturedPhoto(
    val imageData: ByteArray,
    val fileName: String,
    val timestamp: Instant
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CapturedPhoto) return false
        // contentEquals compares bytes, so two separate arrays holding the same image are equal.
        return imageData.contentEquals(other.imageData) &&
            fileName == other.fileName &&
            timestamp == other.timestamp
    }

    override fun hashCode(): Int {
        // Hashing the array contents keeps hashCode consistent with equals.
        var result = imageData.contentHashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }
}
