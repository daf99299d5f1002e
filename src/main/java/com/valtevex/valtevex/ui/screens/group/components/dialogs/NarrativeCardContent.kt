/*
 * Picks the attendance pattern card that matches the trend destination, showing session patterns
 * for SESSION and day patterns for DAY.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.runtime.Composable
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.KonsistensiPerHariCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.PolaKehadiranPerSesiCard

@Composable
internal fun NarrativeCardContent(
    data: ClassroomAttendanceBreakdown,
    destination: GroupAttendanceTrendDestination,
) {
    when (destination) {
        // Both branches pass false for saved mode, so neither card is shown in its saved variant
        // here.
        GroupAttendanceTrendDestination.SESSION -> PolaKehadiranPerSesiCard(
            patterns = data.sessionPatterns,
            isSavedMode = false,
        )

        GroupAttendanceTrendDestination.DAY -> KonsistensiPerHariCard(
            patterns = data.dayPatterns,
            isSavedMode = false,
        )
    }
}
