/*
 * Enumerates three photo activity kinds: two named ones plus UNKNOWN.
 */
package com.valtevex.valtevex.shared.model

enum class PhotoActivityType {
    MEMORIZATION,
    READING_SESSION,
    UNKNOWN
}
