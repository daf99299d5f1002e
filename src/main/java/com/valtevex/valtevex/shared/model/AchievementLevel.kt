/*
 * Enum of three rating levels, declared from EXCELLENT to NEEDS_IMPROVEMENT.
 */
package com.valtevex.valtevex.shared.model

enum class AchievementLevel {
    EXCELLENT,
    GOOD,
    NEEDS_IMPROVEMENT
}
