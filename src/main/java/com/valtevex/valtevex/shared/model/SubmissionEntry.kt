/*
 * Defines the three progress entry modes, each carrying a label for the mode and a label for the
 * amount unit.
 */
package com.valtevex.valtevex.shared.model

/**
 * Memorization progress submission entry modes.
 */
@kotlinx.serialization.Serializable
enum class SubmissionEntry(val displayName: String, val amountDisplayName: String) {
    AYAT("Per Ayat", "Ayat"),

    PAGE("Per Halaman", "Halaman"),

    JUZ("Per Juz", "Juz");

    companion object {
        fun fromString(value: String?): SubmissionEntry? {
            // Matches only exact, case-sensitive constant names, so "page", null or any other
            // string gives null rather than the default PAGE.
            return when (value) {
                "AYAT" -> AYAT
                "PAGE" -> PAGE
                "JUZ" -> JUZ
                else -> null
            }
        }

        /**
         * Get the default memorization entry mode.
         */
        fun getDefaultForMemorization() = PAGE
    }
}
