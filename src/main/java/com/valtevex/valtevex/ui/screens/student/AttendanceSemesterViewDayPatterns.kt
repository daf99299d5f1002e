/*
 * Holds a list of day pattern entries and, when invoked, passes it unchanged to the shared
 * PatternCard, titled "Pola Hari" with a calendar icon.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CalendarToday
import androidx.compose.runtime.Composable

/** Day patterns card. */
class AttendanceSemesterViewDayPatterns(private val dayPatterns: List<PatternData>) {
    @Composable
    operator fun invoke() {
        PatternCard(
            "Pola Hari",
            Icons.Rounded.CalendarToday,
            dayPatterns
        )
    }
}
