/*
 * Names the kind of an insight. Each constant is encoded under its snake_case key, so incoming
 * strings must match those keys, not the Kotlin names.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class InsightType {
    @SerialName("student_attention") STUDENT_ATTENTION,
    @SerialName("performance_trend") PERFORMANCE_TREND,
    @SerialName("quality_alert") QUALITY_ALERT,
    @SerialName("attendance_pattern") ATTENDANCE_PATTERN,
    @SerialName("achievement") ACHIEVEMENT
}
