package com.valtevex.valtevex.ui.screens.schedule

/**
 * How the classroom schedule screen shows the sessions.
 */
enum class ScheduleViewMode {
    List,
    Timeline
}
