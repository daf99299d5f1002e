/*
 * Draws a full-width row of three equal-width, tappable stat cards for total students, active
 * tasks and warnings. CompactStatsRow turns raw counts into strings and decides which optional
 * lines each card gets. CompactStatCard only lays out what it is given. One hidden flag passes
 * through both: the row swaps counts for "-" and drops count-based text, and the card draws a grey
 * block in place of the value. The card picks its detail colour by searching for words the row
 * writes, so the wording in both must stay in step.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Assignment
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.Group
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
import androidx.compose.ui.unit.sp

/**
 * Each card gets a detail line only when hidden is false and its count is above zero. For example,
 * lateTasks = 3 gives "3 terlambat", while 0 or a negative count gives no line.
 */
@Composable
fun CompactStatsRow(
    total: Int,
    classCount: Int,
    activeTasks: Int,
    lateTasks: Int,
    warnings: Int,
    criticalCount: Int,
    hidden: Boolean,
    onTotalClick: () -> Unit,
    onTaskClick: () -> Unit,
    onWarningClick: () -> Unit
) {
    // Every card sits in a Box with weight 1f, so the three share the width left after two 8dp
    // gaps. Top alignment keeps their tops level when one card is taller because it has a detail
    // line.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Total Siswa
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // When hidden, category is null, so the card shows a 14dp spacer instead of "N Kelas".
            // The "-" value never shows, because a hidden card draws a placeholder block instead.
            CompactStatCard(
                value = if (hidden) "-" else total.toString(),
                label = "Total Siswa",
                category = if (hidden) null else "$classCount Kelas",
                accent = MaterialTheme.colorScheme.secondary,
                icon = Icons.Rounded.Group,
                containerColor = MaterialTheme.colorScheme.secondaryContainer,
                contentColor = MaterialTheme.colorScheme.secondary,
                onClick = onTotalClick,
                hidden = hidden
            )
        }

        // Tugas Aktif
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // Only this card and the warnings card pass a detail. Here, activeTasks = 5 with
            // lateTasks = 2 shows "5" above "2 terlambat". The category "Tugas" stays visible even
            // when hidden.
            CompactStatCard(
                value = if (hidden) "-" else activeTasks.toString(),
                label = "Tugas Aktif",
                detail = if (!hidden && lateTasks > 0) "$lateTasks terlambat" else null,
                category = "Tugas",
                accent = MaterialTheme.colorScheme.tertiary,
                icon = Icons.AutoMirrored.Rounded.Assignment,
                containerColor = MaterialTheme.colorScheme.tertiaryContainer,
                contentColor = MaterialTheme.colorScheme.tertiary,
                onClick = onTaskClick,
                hidden = hidden
            )
        }

        // Peringatan
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // The warnings card follows the same rule as the task card, using criticalCount and
            // the word "kritis".
            CompactStatCard(
                value = if (hidden) "-" else warnings.toString(),
                label = "Peringatan",
                detail = if (!hidden && criticalCount > 0) "$criticalCount kritis" else null,
                category = "Perlu Perhatian",
                accent = MaterialTheme.colorScheme.error,
                icon = Icons.Rounded.ErrorOutline,
                containerColor = MaterialTheme.colorScheme.errorContainer,
                contentColor = MaterialTheme.colorScheme.error,
                onClick = onWarningClick,
                hidden = hidden
            )
        }
    }
}

/**
 * detail defaults to null so callers can leave it out. A null accent falls back to the theme's
 * primary colour for the category text.
 */
@Composable
fun CompactStatCard(
    value: String,
    label: String,
    detail: String? = null,
    category: String?,
    accent: Color?,
    icon: ImageVector,
    containerColor: Color,
    contentColor: Color,
    onClick: () -> Unit,
    hidden: Boolean
) {
    // clip comes before background and clickable, so both the fill and the touch ripple follow the
    // 16dp rounded corners. clickable comes before padding, so the whole card, padding included,
    // responds to taps. heightIn keeps every card at least 100dp tall.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.surface)
            .clickable(onClick = onClick)
            .heightIn(min = 100.dp)
            .padding(12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Decorative circle in the top-right corner
        Box(
            modifier = Modifier
                .size(60.dp)
                .align(Alignment.TopEnd)
                .offset(x = 24.dp, y = (-24).dp)
                .clip(CircleShape)
                .background(containerColor.copy(alpha = 0.5f))
        )

        // The column stacks category, value, label and detail with 4dp between each.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            if (category != null) {
                Text(
                    category,
                    style = MaterialTheme.typography.labelSmall,
                    color = accent ?: MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    fontSize = 10.sp
                )
            } else {
                // Without a category, this spacer keeps the value, label and detail lower down
                // instead of letting them move up to the top of the card.
                Spacer(Modifier.height(14.dp))
            }

            // Value
            if (hidden) {
                // While hidden, this 32×24dp rounded block in surfaceVariant stands in for the
                // number, and the value string is ignored.
                Box(
                    modifier = Modifier
                        .size(32.dp, 24.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(MaterialTheme.colorScheme.surfaceVariant)
                )
            } else {
                // The explicit 24.sp fontSize overrides the size from the headlineSmall style.
                Text(
                    value,
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 24.sp
                )
            }

            // Label
            Text(
                label,
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 11.sp
            )

            // Detail
            if (detail != null) {
                // The alert state comes only from substring matching. "2 kritis" or "3 terlambat"
                // turns the text error-coloured and bold. Any other detail text is drawn at normal
                // weight in onSurfaceVariant at 70% alpha.
                val isAlert = detail.contains("kritis") || detail.contains("terlambat")
                Text(
                    detail,
                    style = MaterialTheme.typography.labelSmall,
                    color = if (isAlert) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
                    fontSize = 9.sp,
                    fontWeight = if (isAlert) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
    }
}
