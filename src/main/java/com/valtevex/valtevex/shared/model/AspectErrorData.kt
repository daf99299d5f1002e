/*
 * Serializable record of an aspect's error count and percentage.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * JSON keys are the property names as written, unlike AspectErrorBreakdown's snake_case.
 */
@Serializable
data class AspectErrorData(
    val aspectName: String,
    val errorCount: Int,
    val percentage: Double
)
