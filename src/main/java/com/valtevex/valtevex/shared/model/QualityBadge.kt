package com.valtevex.valtevex.shared.model

enum class QualityBadge(
    val displayName: String,
    val emoji: String,
    val minScore: Float,
    val maxScore: Float
) {
    PERFECT("Sempurna", "🏆", 0.95f, 1.0f),
    EXCELLENT("Sangat Baik", "⭐", 0.85f, 0.95f),
    GOOD("Baik", "✨", 0.70f, 0.85f),
    FAIR("Cukup", "👍", 0.50f, 0.70f),
    NEEDS_IMPROVEMENT("Perlu Ditingkatkan", "💪", 0.0f, 0.50f);

    companion object {
        /**
         * Scores above 1.0, below 0.0 or NaN match no range and fall back to NEEDS_IMPROVEMENT.
         */
        fun fromScore(score: Float): QualityBadge {
            // Entries run from highest to lowest, so a shared boundary goes to the higher badge
            return entries.firstOrNull { score >= it.minScore && score <= it.maxScore }
                ?: NEEDS_IMPROVEMENT
        }
    }
}
