/*
 * Defines a serializable warning record that adds a severity level and follow-up fields to the
 * data of a basic StudentWarning. The companion derives severity from how far daysSince exceeds
 * threshold. from() copies a StudentWarning's fields into a new record, computing severity along
 * the way.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Enhanced StudentWarning with severity levels
 * Adds severity and follow-up tracking to the data of a basic StudentWarning
 */
@Serializable
data class EnhancedStudentWarning(
    val studentId: String,
    val studentName: String,
    val warningType: WarningType,
    val daysSince: Int,
    val threshold: Int,
    val message: String,
    val severity: WarningSeverity,
    val lastActivityDate: String?,
    val isFollowedUp: Boolean = false,
    val followUpDate: String? = null,
    val followUpNote: String? = null
) {
    companion object {
        /**
         * Calculate severity based on days overdue
         */
        fun calculateSeverity(daysSince: Int, threshold: Int): WarningSeverity {
            // daysOverdue is negative when daysSince is below threshold, and such values still map
            // to NORMAL.
            val daysOverdue = daysSince - threshold
            return when {
                // For example, daysSince 12 with threshold 7 gives 5, which is WARNING; 11 overdue
                // days would give CRITICAL.
                daysOverdue <= 3 -> WarningSeverity.NORMAL
                daysOverdue <= 7 -> WarningSeverity.WARNING
                else -> WarningSeverity.CRITICAL
            }
        }
        
        /**
         * Convert basic StudentWarning to EnhancedStudentWarning
         */
        fun from(warning: StudentWarning): EnhancedStudentWarning {
            // lastActivityDate is set to null and isFollowedUp to false, while followUpDate and
            // followUpNote keep their null defaults.
            return EnhancedStudentWarning(
                studentId = warning.studentId,
                studentName = warning.studentName,
                warningType = warning.warningType,
                daysSince = warning.daysSince,
                threshold = warning.threshold,
                message = warning.message,
                severity = calculateSeverity(warning.daysSince, warning.threshold),
                lastActivityDate = null,
                isFollowedUp = false
            )
        }
    }
}
