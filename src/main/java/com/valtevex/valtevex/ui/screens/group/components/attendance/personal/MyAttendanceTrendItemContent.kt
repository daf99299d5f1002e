/*
 * Chooses which attendance-trend card to render for a given card position, giving each card a
 * different part of the same range data. Positions 0 to 2 map to fixed cards, and every other
 * index falls through to the absence card.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.personal

import androidx.compose.runtime.Composable
import com.valtevex.valtevex.shared.model.MemberAttendanceRangeData
import com.valtevex.valtevex.ui.screens.group.components.attendance.MyAbsencePatternsCard
import com.valtevex.valtevex.ui.screens.group.components.attendance.MyDayPatternsCard
import com.valtevex.valtevex.ui.screens.group.components.attendance.MySessionPatternsCard

@Composable
fun MyAttendanceTrendItemContent(
    cardIndex: Int,
    trendData: MemberAttendanceRangeData,
) {
    when (cardIndex) {
        0 -> { TrendOverviewCard(data = trendData) }
        1 -> { MySessionPatternsCard(sessionPatterns = trendData.sessionPatterns, false) }
        2 -> { MyDayPatternsCard(dayPatterns = trendData.dayPatterns, false) }
        else -> {
            // Any index other than 0, 1 or 2, including negative ones, lands here. The late count
            // is always 0. The excused count adds sick and personal leave, so 2 sick plus 1
            // personal gives 3.
            MyAbsencePatternsCard(
                absentCount = trendData.overview.absentSessions,
                lateCount = 0,
                excusedCount = trendData.absenceBreakdown.totalSickLeave + trendData.absenceBreakdown.totalPersonalLeave,
                totalSessions = trendData.overview.totalSessions,
                showTitle = false,
            )
        }
    }
}
