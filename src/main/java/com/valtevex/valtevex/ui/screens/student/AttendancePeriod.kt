package com.valtevex.valtevex.ui.screens.student

/**
 * Period of the student attendance trend sheet.
 */
enum class AttendancePeriod {
    SEMESTER,
    YEARLY
}
