/*
 * Carries one student's error statistics as read from snake_case JSON keys. The per-type breakdown
 * is kept as a raw JSON object and converted to integer counts each time it is read.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class StudentErrorSummary(
    @SerialName("student_id") val studentId: String,
    @SerialName("student_name") val studentName: String,
    @SerialName("total_errors") val totalErrors: Int,
    @SerialName("total_sessions") val totalSessions: Int,
    @SerialName("average_errors_per_session") val averageErrorsPerSession: Double,
    @SerialName("error_breakdown") val errorBreakdown: JsonObject? = null,
    @SerialName("most_common_error") val mostCommonError: String? = null
) {
    val errorBreakdownMap: Map<String, Int>
        get() {
            val breakdown = errorBreakdown ?: return emptyMap()
            // Each value is read from its JSON text. A number like 3 gives 3, while a quoted
            // string or 2.5 gives 0.
            return breakdown.mapValues { (_, value) ->
                value.toString().toIntOrNull() ?: 0
            }
        }
}
