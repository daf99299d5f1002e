package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Warning flag for a student who hasn't attended or submitted recently.
 */
@Serializable
data class StudentWarning(
    val studentId: String,
    val studentName: String,
    val warningType: WarningType,
    val daysSince: Int,
    val threshold: Int,
    val message: String,
)
