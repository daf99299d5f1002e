package com.valtevex.valtevex.ui.screens.classroom.components.cards.warnings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Error
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.EnhancedStudentWarning
import com.valtevex.valtevex.shared.model.WarningSeverity
import com.valtevex.valtevex.shared.model.WarningStatistics
import com.valtevex.valtevex.shared.model.WarningType
import com.valtevex.valtevex.ui.components.ValtevexCard

/**
 * The classroom's warning thresholds (attendance and submission, in days). Those who may edit the
 * classroom get the "Atur Batas" button, which opens the threshold settings.
 */
@Composable
fun ThresholdInfoCard(
    attendanceDayThreshold: Int,
    submissionDayThreshold: Int,
    canEdit: Boolean,
    onThresholdClick: () -> Unit,
    isLoading: Boolean,
    modifier: Modifier = Modifier
) {
    ValtevexCard(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.tertiaryContainer)
            ) {
                AttendanceLabelContent(attendanceThreshold = attendanceDayThreshold)
            }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.errorContainer)
            ) {
                SubmissionLabelContent(submissionThreshold = submissionDayThreshold)
            }
            if (canEdit) {
                FilledTonalButton(onClick = onThresholdClick, enabled = !isLoading, content = thresholdSettingsButtonContent)
            }
        }
    }
}

/**
 * Counts of the classroom's warnings by kind and severity, with the most urgent student. Shows a
 * spinner while the statistics load.
 */
@Composable
fun WarningOverviewCard(
    statistics: WarningStatistics,
    attendanceDayThreshold: Int,
    submissionDayThreshold: Int,
    isLoading: Boolean,
    canEdit: Boolean,
    onRefresh: () -> Unit,
    onThresholdClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    ValtevexCard(modifier = modifier.fillMaxWidth()) {
        if (isLoading) {
            warningOverviewLoadingContent()
        } else Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "${statistics.totalWarnings} Peringatan",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = onRefresh) {
                    Icon(Icons.Rounded.Refresh, contentDescription = null)
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                attendanceWarningIcon()
                Text(
                    text = "Kehadiran: ${statistics.attendanceWarnings} siswa (> $attendanceDayThreshold hari)",
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                submissionWarningIcon()
                Text(
                    text = "Setoran: ${statistics.submissionWarnings} siswa (> $submissionDayThreshold hari)",
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                SeverityBadge("Kritis", statistics.criticalWarnings, MaterialTheme.colorScheme.error)
                SeverityBadge("Peringatan", statistics.warningWarnings, MaterialTheme.colorScheme.tertiary)
                SeverityBadge("Normal", statistics.normalWarnings, MaterialTheme.colorScheme.primary)
            }
            statistics.mostUrgentStudent?.let { name ->
                Text(
                    text = "Paling mendesak: $name (${statistics.mostUrgentDays ?: 0} hari)",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.error
                )
            }
            if (canEdit) {
                FilledTonalButton(onClick = onThresholdClick, content = thresholdSettingsButtonContent)
            }
        }
    }
}

/**
 * One student's warning: name, message and days since the last activity, coloured by severity.
 * Tapping it passes the warning to onClick.
 */
@Composable
fun EnhancedWarningCard(
    warning: EnhancedStudentWarning,
    onClick: (EnhancedStudentWarning) -> Unit,
    modifier: Modifier = Modifier
) {
    val container = when (warning.severity) {
        WarningSeverity.CRITICAL -> MaterialTheme.colorScheme.errorContainer
        WarningSeverity.WARNING -> MaterialTheme.colorScheme.tertiaryContainer
        WarningSeverity.NORMAL -> MaterialTheme.colorScheme.surface
    }
    ValtevexCard(
        modifier = modifier.fillMaxWidth(),
        onClick = { onClick(warning) },
        colors = CardDefaults.cardColors(containerColor = container)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (warning.warningType == WarningType.ATTENDANCE) attendanceWarningIcon() else submissionWarningIcon()
            Column(modifier = Modifier.weight(1f)) {
                Text(warning.studentName, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
                Text(
                    warning.message,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            Text(
                text = "${warning.daysSince} hari",
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * The warnings grouped by severity, the most urgent group first, each group under its own heading.
 */
@Composable
fun GroupedWarningsList(
    warnings: List<EnhancedStudentWarning>,
    onWarningClick: (EnhancedStudentWarning) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        val bySeverity = warnings.groupBy { it.severity }
        listOf(
            Triple(WarningSeverity.CRITICAL, "Kritis", Icons.Rounded.Error),
            Triple(WarningSeverity.WARNING, "Peringatan", Icons.Rounded.Warning),
            Triple(WarningSeverity.NORMAL, "Normal", Icons.Rounded.Info)
        ).forEach { (severity, title, icon) ->
            bySeverity[severity]?.let { group ->
                WarningGroup(title, icon, severity.color(), group, onWarningClick)
            }
        }
    }
}

@Composable
private fun WarningSeverity.color(): Color = when (this) {
    WarningSeverity.CRITICAL -> MaterialTheme.colorScheme.error
    WarningSeverity.WARNING -> MaterialTheme.colorScheme.tertiary
    WarningSeverity.NORMAL -> MaterialTheme.colorScheme.primary
}

/** One group of warnings: its icon and title in [color] with the count, then its cards. */
@Composable
fun WarningGroup(
    title: String,
    icon: ImageVector,
    color: Color,
    warnings: List<EnhancedStudentWarning>,
    onWarningClick: (EnhancedStudentWarning) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null, tint = color)
            Text("$title (${warnings.size})", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, color = color)
        }
        warnings.forEach { warning -> EnhancedWarningCard(warning = warning, onClick = onWarningClick) }
    }
}

/** A severity's count as a small badge in its [color]. */
@Composable
fun SeverityBadge(label: String, count: Int, color: Color) {
    Text(
        text = "$label $count",
        style = MaterialTheme.typography.labelMedium,
        fontWeight = FontWeight.SemiBold,
        color = color,
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(color.copy(alpha = 0.12f))
            .padding(horizontal = 8.dp, vertical = 4.dp)
    )
}
