package com.valtevex.valtevex.shared.manager

import com.russhwolf.settings.Settings

/**
 * Manager for handling reminder thresholds per classroom in student mode
 * Uses cross-platform Settings for persistence
 */
class ReminderThresholdManager(
    private val settings: Settings
) {
    companion object {
        private const val ATTENDANCE_DAY_LIMIT_PREFIX = "student_attendance_day_limit"
        private const val SUBMISSION_DAY_LIMIT_PREFIX = "student_submission_day_limit"
        private const val DEFAULT_ATTENDANCE_DAY_LIMIT = 3 // Default: 3 days
        private const val DEFAULT_SUBMISSION_DAY_LIMIT = 3 // Default: 3 days
    }

    /**
     * Get the attendance day limit for a specific classroom
     * @param classroomId The classroom ID
     * @return Number of days before attendance reminder should appear
     */
    fun getAttendanceDayLimit(classroomId: String): Int {
        val key = getAttendanceDayLimitKey(classroomId)
        // A stored 0 counts as "not set". The setters only write 1..30, so 0 can only mean the key
        // is absent. It then falls back to the 3-day default.
        val limit = settings.getInt(key, 0)
        return if (limit == 0) DEFAULT_ATTENDANCE_DAY_LIMIT else limit
    }

    /**
     * Get the submission day limit for a specific classroom
     * @param classroomId The classroom ID
     * @return Number of days before submission reminder should appear
     */
    fun getSubmissionDayLimit(classroomId: String): Int {
        val key = getSubmissionDayLimitKey(classroomId)
        // Same rule as attendance: 0 means the key is absent, so the 3-day default applies.
        val limit = settings.getInt(key, 0)
        return if (limit == 0) DEFAULT_SUBMISSION_DAY_LIMIT else limit
    }

    /**
     * Set the attendance day limit for a specific classroom
     * @param limit Number of days (1 to 30)
     * @param classroomId The classroom ID
     */
    fun setAttendanceDayLimit(limit: Int, classroomId: String) {
        // Throws IllegalArgumentException before anything is written, so an out-of-range value
        // never reaches storage.
        require(limit in 1..30) { "Attendance day limit must be between 1 and 30 days" }

        val key = getAttendanceDayLimitKey(classroomId)
        settings.putInt(key, limit)

        println("✅ ReminderThresholdManager: Set attendance limit for classroom $classroomId to $limit days")
    }

    /**
     * Set the submission day limit for a specific classroom
     * @param limit Number of days (1 to 30)
     * @param classroomId The classroom ID
     */
    fun setSubmissionDayLimit(limit: Int, classroomId: String) {
        // Validation runs before the write, so a rejected value leaves the stored limit unchanged.
        require(limit in 1..30) { "Submission day limit must be between 1 and 30 days" }

        val key = getSubmissionDayLimitKey(classroomId)
        settings.putInt(key, limit)

        println("✅ ReminderThresholdManager: Set submission limit for classroom $classroomId to $limit days")
    }

    /**
     * Reset attendance limit to default for a specific classroom
     */
    fun resetAttendanceToDefault(classroomId: String) {
        val key = getAttendanceDayLimitKey(classroomId)
        // Removing the key, not writing 0 or 3, lets the getter fall back to the default and drops
        // the classroom from getAllClassroomIds.
        settings.remove(key)
        println("🔄 ReminderThresholdManager: Reset attendance limit for classroom $classroomId to default")
    }

    /**
     * Reset submission limit to default for a specific classroom
     */
    fun resetSubmissionToDefault(classroomId: String) {
        val key = getSubmissionDayLimitKey(classroomId)
        settings.remove(key)
        println("🔄 ReminderThresholdManager: Reset submission limit for classroom $classroomId to default")
    }

    /**
     * Reset all limits to default for a specific classroom
     */
    fun resetAllToDefault(classroomId: String) {
        resetAttendanceToDefault(classroomId)
        resetSubmissionToDefault(classroomId)
        println("🔄 ReminderThresholdManager: Reset all limits for classroom $classroomId to default")
    }

    /**
     * Get all classroom IDs that have custom thresholds set
     */
    fun getAllClassroomIds(): List<String> {
        // A set, so a classroom with both an attendance and a submission key is listed once. For
        // example, "student_attendance_day_limit_c1" and "student_submission_day_limit_c1" give
        // ["c1"].
        val classroomIds = mutableSetOf<String>()
        // Scans every key in the shared Settings and keeps only those with either prefix.
        for (key in settings.keys) {
            if (key.startsWith(ATTENDANCE_DAY_LIMIT_PREFIX)) {
                classroomIds.add(key.removePrefix("${ATTENDANCE_DAY_LIMIT_PREFIX}_"))
            } else if (key.startsWith(SUBMISSION_DAY_LIMIT_PREFIX)) {
                classroomIds.add(key.removePrefix("${SUBMISSION_DAY_LIMIT_PREFIX}_"))
            }
        }
        return classroomIds.toList()
    }

    /**
     * Get a summary of reminder thresholds for a classroom
     */
    fun getSettingsSummary(classroomId: String): ReminderThresholdSummary {
        return ReminderThresholdSummary(
            classroomId = classroomId,
            attendanceDayLimit = getAttendanceDayLimit(classroomId),
            submissionDayLimit = getSubmissionDayLimit(classroomId),
            isAttendanceDefault = getAttendanceDayLimit(classroomId) == DEFAULT_ATTENDANCE_DAY_LIMIT,
            isSubmissionDefault = getSubmissionDayLimit(classroomId) == DEFAULT_SUBMISSION_DAY_LIMIT
        )
    }

    /**
     * Clear all reminder threshold settings for a specific classroom
     */
    fun clearAllSettingsForClassroom(classroomId: String) {
        // Reset all limits for this classroom
        resetAllToDefault(classroomId)

        println("🧹 ReminderThresholdManager: Cleared all settings for classroom $classroomId")
    }

    /**
     * Key is prefix, underscore, classroom id, such as "student_attendance_day_limit_c1".
     * getAllClassroomIds strips the same prefix and underscore to recover the id.
     */
    private fun getAttendanceDayLimitKey(classroomId: String): String {
        return "${ATTENDANCE_DAY_LIMIT_PREFIX}_$classroomId"
    }

    private fun getSubmissionDayLimitKey(classroomId: String): String {
        return "${SUBMISSION_DAY_LIMIT_PREFIX}_$classroomId"
    }
}
