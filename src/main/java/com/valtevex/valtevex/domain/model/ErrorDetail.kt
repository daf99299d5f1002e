/*
 * Defines an error description with its aspect category, severity and study aids, plus a factory
 * that maps alternate names by position: aspect to category, name to subcategory, examples to
 * example, tips to studentTips and practiceExercises to practiceSteps.
 */
package com.valtevex.valtevex.domain.model

import com.valtevex.valtevex.shared.model.AspectCategory

/**
 * Only the first five fields are required; severity defaults to SEDANG and both lists default to
 * empty.
 */
data class ErrorDetail(
    val id: String,
    val category: AspectCategory,
    val subcategory: String,
    val description: String,
    val example: String?,
    val arabicExample: String? = null,
    val severity: ErrorSeverity = ErrorSeverity.SEDANG,
    val commonMistakes: List<String> = emptyList(),
    val studentTips: String? = null,
    val practiceSteps: List<String> = emptyList()
)

/** The form ErrorDetailTemplates writes: aspect, name, examples, exampleArabic, tips, practiceExercises. */
fun ErrorDetail(
    id: String,
    aspect: AspectCategory,
    name: String,
    description: String,
    examples: String,
    exampleArabic: String? = null,
    severity: ErrorSeverity = ErrorSeverity.SEDANG,
    commonMistakes: List<String> = emptyList(),
    tips: String? = null,
    practiceExercises: List<String> = emptyList()
): ErrorDetail = ErrorDetail(id, aspect, name, description, examples as String?, exampleArabic, severity, commonMistakes, tips, practiceExercises)
