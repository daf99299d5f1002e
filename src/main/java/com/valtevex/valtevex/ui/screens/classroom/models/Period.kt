package com.valtevex.valtevex.ui.screens.classroom.models

/**
 * Period of a trend view. The segmented controls offer the first two entries.
 */
enum class Period(val label: String) {
    SEMESTER("Semester"),
    YEARLY("Tahunan"),
    MONTHLY("Bulanan")
}
