package com.valtevex.valtevex.ui.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Block
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Event
import androidx.compose.material.icons.rounded.MedicalServices
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.valtevex.valtevex.shared.model.AttendanceType

/**
 * Container and content color pair for an attendance state.
 */
data class AttendanceTypeColors(
    val containerColor: Color,
    val contentColor: Color
)

/**
 * Maps each AttendanceType to an icon and to one of three color styles: the fixed palette, a light
 * tint, or the active Material3 scheme.
 */
@Composable
fun AttendanceType.icon(): ImageVector = when (this) {
    AttendanceType.PRESENT -> Icons.Rounded.CheckCircle
    AttendanceType.SICK_LEAVE -> Icons.Rounded.MedicalServices
    AttendanceType.PERSONAL_LEAVE -> Icons.Rounded.Event
    AttendanceType.UNEXCUSED -> Icons.Rounded.Block
}

/**
 * Fixed palette colors: a solid base hue with white content.
 */
@Composable
fun AttendanceType.getColors(): AttendanceTypeColors = when (this) {
    AttendanceType.PRESENT -> AttendanceTypeColors(GreenPrimary, White)
    AttendanceType.SICK_LEAVE -> AttendanceTypeColors(YellowPrimary, White)
    AttendanceType.PERSONAL_LEAVE -> AttendanceTypeColors(PurplePrimary, White)
    AttendanceType.UNEXCUSED -> AttendanceTypeColors(RedPrimary, White)
}

/**
 * Light tinted container with the matching base hue as content color. Sick leave uses the amber
 * pair here, while getColors uses yellow for the same state.
 */
@Composable
fun AttendanceType.getLightColors(): AttendanceTypeColors = when (this) {
    AttendanceType.PRESENT -> AttendanceTypeColors(GreenPrimaryLight, GreenPrimary)
    AttendanceType.SICK_LEAVE -> AttendanceTypeColors(AmberPrimaryLight, AmberPrimary)
    AttendanceType.PERSONAL_LEAVE -> AttendanceTypeColors(PurplePrimaryLight, PurplePrimary)
    AttendanceType.UNEXCUSED -> AttendanceTypeColors(RedPrimaryLight, RedPrimary)
}

/**
 * Resolves each attendance state through the active Material3 color scheme: present uses
 * secondary, sick leave tertiary, personal leave primary and unexcused error.
 */
@Composable
fun AttendanceType.getThemeColors(): AttendanceTypeColors {
    val scheme = MaterialTheme.colorScheme
    return when (this) {
        AttendanceType.PRESENT -> AttendanceTypeColors(scheme.secondary, scheme.onSecondary)
        AttendanceType.SICK_LEAVE -> AttendanceTypeColors(scheme.tertiary, scheme.onTertiary)
        AttendanceType.PERSONAL_LEAVE -> AttendanceTypeColors(scheme.primary, scheme.onPrimary)
        AttendanceType.UNEXCUSED -> AttendanceTypeColors(scheme.error, scheme.onError)
    }
}
