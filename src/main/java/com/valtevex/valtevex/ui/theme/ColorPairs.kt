package com.valtevex.valtevex.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

/**
 * Container and content color pair for a memorization category badge.
 */
data class MemorizationCategoryColors(
    val containerColor: Color,
    val contentColor: Color
)

/**
 * Container and content color pair for an assessment score badge.
 */
data class AssessmentScoreColors(
    val containerColor: Color,
    val contentColor: Color
)

/**
 * Kotlin view of [Font_androidKt.PlatformFontFamily]: the platform default family.
 */
val PlatformFontFamily: FontFamily get() = Font_androidKt.PlatformFontFamily
