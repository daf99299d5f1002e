/*
 * Holds a list of session-time pattern entries and, when invoked, passes it unchanged to the
 * shared PatternCard, titled "Pola Waktu Sesi" with a clock icon.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.runtime.Composable

/** Session-time patterns card. */
class AttendanceSemesterViewSessionPatterns(
    private val sessionPatterns: List<PatternData>
) {
    @Composable
    operator fun invoke() {
        PatternCard(
            "Pola Waktu Sesi",
            Icons.Rounded.Schedule,
            sessionPatterns
        )
    }
}
