/*
 * Carries one classroom's attendance and submission day limits, with a flag for each saying
 * whether it equals its default.
 */
package com.valtevex.valtevex.shared.manager

/**
 * Data class for reminder threshold summary
 */
data class ReminderThresholdSummary(
    val classroomId: String,
    val attendanceDayLimit: Int,
    val submissionDayLimit: Int,
    val isAttendanceDefault: Boolean,
    val isSubmissionDefault: Boolean
) {
    /**
     * True only when both flags are true, so one custom limit makes this false.
     */
    val isAllDefault: Boolean
        get() = isAttendanceDefault && isSubmissionDefault
}
