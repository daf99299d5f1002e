package com.valtevex.valtevex.ui.screens.group.components.attendance.modals

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtevex.valtevex.shared.model.GroupMemberAttendanceBreakdownRange

// classId 0 shows the session patterns card, any other value the day patterns card
internal class PatternCardItem(
    private val range: GroupMemberAttendanceBreakdownRange,
    private val classId: Int
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope
    ) {
        // Only classId decides which card is shown; the list the other card would use is not read.
        if (classId == 0) SessionPatternsCard(range.sessionPatterns)
        else DayPatternsCard(range.dayPatterns)
    }
}
