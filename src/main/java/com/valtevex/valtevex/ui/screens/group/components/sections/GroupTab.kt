package com.valtevex.valtevex.ui.screens.group.components.sections

import androidx.compose.ui.graphics.Color

/**
 * Tabs of the group detail screen, in display order. MY_ATTENDANCE is shown only when the group
 * requires member attendance.
 */
enum class GroupTab(val title: String, val color: Color) {
    MY_ATTENDANCE("Kehadiranku", Color(0xFF2E7D32)),
    STUDENT_POINTS("Poin Santri", Color(0xFF1565C0)),
    ATTENDANCE("Kehadiran", Color(0xFFEF6C00))
}
