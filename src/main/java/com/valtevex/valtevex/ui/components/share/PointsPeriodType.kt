package com.valtevex.valtevex.ui.components.share

/**
 * Period the share sheet loads the group's points breakdown for. For SEMESTER the month slot of
 * GroupDetailViewModel.loadPointsBreakdown carries the semester number.
 */
enum class PointsPeriodType {
    MONTHLY,
    SEMESTER,
    YEARLY
}
