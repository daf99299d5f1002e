package com.valtevex.valtevex.ui.screens.group.components.sections

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.EventAvailable
import androidx.compose.material.icons.rounded.HowToReg
import androidx.compose.material.icons.rounded.Star
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Tabs of the group detail screen, in display order. MY_ATTENDANCE is shown only when the group
 * requires member attendance.
 */
enum class GroupTab(val displayName: String, val color: Color, val icon: ImageVector) {
    MY_ATTENDANCE("Kehadiranku", Color(0xFF2E7D32), Icons.Rounded.HowToReg),
    STUDENT_POINTS("Poin Santri", Color(0xFF1565C0), Icons.Rounded.Star),
    ATTENDANCE("Kehadiran", Color(0xFFEF6C00), Icons.Rounded.EventAvailable)
}
