/*
 * Shows a student's points for one year as a year selector row followed by a column of cards, each
 * wrapped in PremiumGateBlurOverlay. YearlyView keeps no state of its own. The selected year,
 * whether the next year is reachable, and the year, classroom and group data all come from the
 * caller, and the arrow buttons only report taps through onPrevious and onNext. Each optional card
 * appears only when its data is present. The two target cards share TargetProgressCard, and
 * YearlyStatRow lays out the label and value lines for the semester and target cards.
 */
package com.valtevex.valtevex.ui.screens.student.tabs.points.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.PremiumFeature
import com.valtevex.valtevex.shared.model.StudentPointsYear
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.components.premium.PremiumContentType
import com.valtevex.valtevex.ui.components.premium.PremiumGateBlurOverlay

@Composable
fun YearlyView(
    selectedYear: Int,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    canGoNext: Boolean,
    year: StudentPointsYear?,
    classroom: Classroom?,
    group: Group?,
    isLoading: Boolean,
    onUpgrade: (() -> Unit)?
) {
    // Every overlay below is gated on this one feature. Only the two target cards use
    // PROGRESS_CARD instead of this content type.
    val feature = PremiumFeature.POINT_TREND_ANALYSIS
    val contentType = PremiumContentType.STATS_CARD

    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The previous arrow is always enabled, while the next arrow follows canGoNext, so the
            // caller alone sets how far forward the user can move.
            ValtevexIconButton(icon = Icons.Rounded.ChevronLeft, onClick = onPrevious, enabled = true)
            Text(
                text = selectedYear.toString(),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
            ValtevexIconButton(
                icon = Icons.Rounded.ChevronRight,
                onClick = onNext,
                enabled = canGoNext
            )
        }

        // The summary card is always shown, even while year is still null. Each overlay's locked
        // click calls onUpgrade when one is given, and a null onUpgrade makes the tap do nothing.
        PremiumGateBlurOverlay(
            feature = feature,
            onLockedClick = { onUpgrade?.invoke() },
            type = contentType,
            title = "Ringkasan Tahun",
            content = { YearlySummaryCard(isLoading, year) }
        )

        // The trend card is left out when the year has no monthly entries. Its arguments come in
        // the opposite order from the summary card's (year first, then isLoading).
        if (year != null && year.monthlyBreakdown.isNotEmpty()) {
            PremiumGateBlurOverlay(
                feature = feature,
                onLockedClick = { onUpgrade?.invoke() },
                type = contentType,
                title = "Tren Tahunan",
                content = { YearlyTrendCard(year, isLoading) }
            )
        }

        // SemesterBreakdown takes a non-null year, so this card waits until the data exists.
        if (year != null) {
            PremiumGateBlurOverlay(
                feature = feature,
                onLockedClick = { onUpgrade?.invoke() },
                type = contentType,
                title = "Breakdown per Semester",
                content = { SemesterBreakdown(year) }
            )
        }

        if (classroom != null) {
            // Yearly target is the monthly target times twelve, 100 per month when unset
            val targetPoints = classroom.submissionTarget ?: 100L
            // This card depends only on classroom, so it can appear with a null year and then
            // shows 0 points. For example, a submissionTarget of 50 gives a yearly target of 600,
            // and an unset target gives 1200.
            PremiumGateBlurOverlay(
                feature = feature,
                onLockedClick = { onUpgrade?.invoke() },
                type = PremiumContentType.PROGRESS_CARD,
                title = "Target & Pencapaian",
                content = { YearlyTargetProgress(year, targetPoints * 12) }
            )
        }

        // A group target of 0 or below hides the card. A monthly target of 40 becomes 480 for the
        // year through Int multiplication.
        if (group != null && group.submissionPointTarget > 0) {
            PremiumGateBlurOverlay(
                feature = feature,
                onLockedClick = { onUpgrade?.invoke() },
                type = PremiumContentType.PROGRESS_CARD,
                title = "Target Grup",
                content = { GroupTargetProgress(year, group.submissionPointTarget * 12) }
            )
        }
    }
}

@Composable
fun YearlyStatRow(label: String, value: String, icon: ImageVector) {
    // SpaceBetween keeps the icon and label together on the left and pushes the value to the right
    // edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Text(
                text = label,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        Text(
            text = value,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Points of the two semesters of the year, each with its share of the year's total.
 */
@Composable
fun SemesterBreakdown(year: StudentPointsYear) {
    ValtevexCard {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            YearlyStatRow(
                label = "Semester 1",
                value = "${year.semester1Points.toInt()} poin (${year.semester1Percentage.toInt()}%)",
                icon = Icons.Rounded.CalendarMonth
            )
            YearlyStatRow(
                label = "Semester 2",
                value = "${year.semester2Points.toInt()} poin (${year.semester2Percentage.toInt()}%)",
                icon = Icons.Rounded.CalendarMonth
            )
        }
    }
}

/**
 * The year's points against the classroom's yearly target. A null year counts as 0 points.
 */
@Composable
fun YearlyTargetProgress(year: StudentPointsYear?, target: Long) {
    TargetProgressCard(
        label = "Target Kelas",
        points = year?.totalPoints ?: 0f,
        target = target.toFloat(),
        icon = Icons.Rounded.EmojiEvents
    )
}

/**
 * The year's points against the group's yearly target. A null year counts as 0 points.
 */
@Composable
fun GroupTargetProgress(year: StudentPointsYear?, target: Int) {
    TargetProgressCard(
        label = "Target Grup",
        points = year?.totalPoints ?: 0f,
        target = target.toFloat(),
        icon = Icons.Rounded.Groups
    )
}

/**
 * Points over target as a stat row and a bar; the bar stops at 100% and a target of 0 shows 0%.
 */
@Composable
internal fun TargetProgressCard(label: String, points: Float, target: Float, icon: ImageVector) {
    // Worked example: 300 points against a target of 1200 gives 0.25, shown as 25%. 1500 points
    // gives 1.25, which is clamped to 1. Negative points are clamped to 0. The target check keeps
    // the code from dividing by zero.
    val progress = if (target > 0f) (points / target).coerceIn(0f, 1f) else 0f
    ValtevexCard {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            YearlyStatRow(
                label = label,
                value = "${points.toInt()} / ${target.toInt()} poin (${(progress * 100).toInt()}%)",
                icon = icon
            )
            // The bar reads the same clamped progress as the text, so the two always agree.
            LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
        }
    }
}
