/*
 * Defines three update urgency levels and turns text into one, falling back to the lowest.
 */
package com.valtevex.valtevex.shared.model

import java.util.Locale

// ── Update Models ─────────────────────────────────────────────────────────────

enum class UpdateUrgency {
    OPTIONAL, RECOMMENDED, CRITICAL;

    companion object {
        /**
         * Case is ignored under Locale.ROOT, so "Critical" gives CRITICAL; unknown or empty text
         * gives OPTIONAL.
         */
        fun fromString(value: String): UpdateUrgency = when (value.lowercase(Locale.ROOT)) {
            "critical"    -> CRITICAL
            "recommended" -> RECOMMENDED
            else          -> OPTIONAL
        }
    }
}
