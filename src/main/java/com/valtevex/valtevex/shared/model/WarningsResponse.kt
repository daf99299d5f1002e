/*
 * Serializable payload pairing warning statistics with the list of student warnings.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class WarningsResponse(
    val statistics: WarningStatistics,
    val warnings: List<EnhancedStudentWarning>
)
