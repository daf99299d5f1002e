package com.valtevex.valtevex.ui.components.share

/**
 * Period a shared report covers. The period selectors list the entries in this order.
 */
enum class ReportPeriodType(val label: String) {
    MONTHLY("Bulanan"),
    SEMESTER("Semester"),
    YEARLY("Tahunan");

    /** Label shown on the period selector. */
    fun getDisplayLabel(): String = label
}
