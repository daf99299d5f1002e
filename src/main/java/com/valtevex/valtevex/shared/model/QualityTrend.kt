/*
 * Names three quality trend directions, each with a label and an emoji, and turns text into one of
 * them.
 */
package com.valtevex.valtevex.shared.model

enum class QualityTrend(val displayName: String, val emoji: String) {
    IMPROVING("Meningkat", "📈"),
    STABLE("Stabil", "➡️"),
    DECLINING("Menurun", "📉");

    companion object {
        fun fromString(value: String): QualityTrend {
            // Matching ignores case, so "Improving" and "IMPROVING" both match; any unknown or
            // empty text yields STABLE instead of throwing.
            return when (value.lowercase()) {
                "improving" -> IMPROVING
                "stable" -> STABLE
                "declining" -> DECLINING
                else -> STABLE
            }
        }
    }
}
