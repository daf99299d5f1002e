package com.valtevex.valtevex.ui.components.schedule

/**
 * Data class for schedule layout information
 */
data class ScheduleLayoutInfo(
    val schedule: ScheduleData,
    val column: Int,
    val totalColumns: Int
)
