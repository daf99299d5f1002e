/*
 * Shows a "Sorotan" block for one student, built from four state flows of StudentDetailViewModel.
 * The flows are the student detail, monthly points, attendance and active assignments.
 * HighlightsSection collects them and passes each card only the slices it needs, plus a loading
 * flag built from the flows that card depends on. Each card shows a flat placeholder box while
 * loading, then builds an Indonesian sentence with bold figures via buildAnnotatedString. The
 * attention card emits nothing when no issue is found. getMonthName turns the month number carried
 * by the data into the month word used in card titles.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.EventBusy
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtevex.valtevex.shared.model.AttendanceLog
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailViewModel

/**
 * The caller supplies the modifier, which is applied to the outer Column. The three cards are
 * always called in the order achievement, progress, attention, and the "Lihat Selengkapnya" button
 * at the bottom forwards taps to onViewAllHighlights.
 */
@Composable
fun HighlightsSection(
    viewModel: StudentDetailViewModel,
    modifier: Modifier,
    onViewAllHighlights: () -> Unit,
    onShareReport: () -> Unit
) {
    // Each collectAsState subscribes this composable to one flow, so an emission from any of the
    // four recomposes the whole section and all three cards.
    val uiState by viewModel.uiState.collectAsState()
    val pointsState by viewModel.pointsState.collectAsState()
    val attendanceState by viewModel.attendanceState.collectAsState()
    val activityState by viewModel.activityState.collectAsState()

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Title row with sparkle icon
        Row(
            modifier = Modifier.padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The icon is decorative, so contentDescription is null and accessibility services
            // read only the title text next to it.
            Icon(
                imageVector = Icons.Rounded.AutoAwesome,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Text(
                text = "Sorotan",
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
        }

        // Highlight cards
        Column(
            modifier = Modifier.padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // "Siswa" is used while the student detail is still null, for example before it has
            // loaded. The achievement card later takes the first word of this name.
            val studentName = uiState.studentDetail?.name ?: "Siswa"

            // 1. Achievement/Capaian (prioritas utama)
            AchievementHighlightCard(
                studentName = studentName,
                monthlyPoints = pointsState.monthlyPoints,
                classroom = uiState.studentDetail?.classroom,
                group = uiState.studentDetail?.group,
                isLoading = pointsState.isLoadingMonthly
            )

            // 2. Progress/Perkembangan
            ProgressHighlightCard(
                monthlyPoints = pointsState.monthlyPoints,
                attendanceLog = attendanceState.attendanceLog,
                isLoading = pointsState.isLoadingMonthly || attendanceState.isLoading
            )

            // 3. Attention/Perlu Perhatian
            AttentionHighlightCard(
                assignments = activityState.activeAssignments,
                attendanceLog = attendanceState.attendanceLog,
                isLoading = activityState.isLoading || attendanceState.isLoading
            )
        }

        // Lihat Selengkapnya button
        ValtevexButton(
            text = "Lihat Selengkapnya",
            onClick = onViewAllHighlights,
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth(),
            style = ValtevexButtonStyle.TERTIARY,
            trailingIcon = Icons.Rounded.ChevronRight
        )
    }
}

/**
 * Shows the monthly achievement: pages memorized (ziyadah), pages and juz reviewed (murojaah),
 * total points, and progress against the class and group targets. The title uses the month carried
 * by monthlyPoints, or "Bulan Ini" when there is no data.
 */
@Composable
fun AchievementHighlightCard(
    studentName: String,
    monthlyPoints: com.valtevex.valtevex.shared.model.StudentPointsMonthV2?,
    classroom: com.valtevex.valtevex.shared.model.ClassroomInfo?,
    group: com.valtevex.valtevex.shared.model.StudentTeamInfo?,
    isLoading: Boolean
) {
    // Get month name from data
    val monthName = monthlyPoints?.let { getMonthName(it.month) } ?: "Bulan Ini"

    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Header with trophy icon
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Surface(
                    shape = CircleShape,
                    color = MaterialTheme.colorScheme.tertiaryContainer
                ) {
                    Box(
                        modifier = Modifier.size(32.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.EmojiEvents,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = MaterialTheme.colorScheme.tertiary
                        )
                    }
                }
                Text(
                    text = "Capaian $monthName",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall
                )
            }

            // Loading takes priority over data, so stale monthlyPoints stay hidden while a reload
            // is in progress.
            if (isLoading) {
                // Loading state with shimmer
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // shimmerEffect only paints a static translucent surfaceVariant rounded
                    // background and does not animate. The fixed 120.dp height roughly reserves
                    // the space of the finished paragraph.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(120.dp)
                            .shimmerEffect()
                    )
                }
            } else if (monthlyPoints != null) {
                // Splits on single spaces and keeps the first token, so "Ahmad Fauzi" becomes
                // "Ahmad". A name without spaces is kept whole.
                val firstName = studentName.split(" ").firstOrNull() ?: studentName

                // Percentage of the class target (default 100) and the group target (default 120)
                val classTarget = classroom?.submissionTarget ?: 100
                // Progress is totalPoints over the target, scaled to percent and clamped to
                // 0..100, so going past the target still shows 100%. For example, 150 points
                // against a target of 100 shows 100%. A target of zero or less gives 0 and avoids
                // dividing by it. The default of 100 only reaches the text when a classroom object
                // exists without a target, because the class clause is written only for a non-null
                // classroom.
                val classPercentage = if (classTarget > 0) {
                    (monthlyPoints.totalPoints / classTarget * 100).toInt().coerceIn(0, 100)
                } else 0
                // The group target defaults to 120 in the same way, and the group percentage is
                // shown only when group is non-null.
                val groupTarget = group?.targetPoints ?: 120
                val groupPercentage = if (groupTarget > 0) {
                    (monthlyPoints.totalPoints / groupTarget * 100).toInt().coerceIn(0, 100)
                } else 0

                val achievementText = buildAnnotatedString {
                    // Picks the opening clause by checking whether anything was recorded this
                    // month. With nothing recorded, the "belum mencatat" clause is followed
                    // directly by the points sentence.
                    if (monthlyPoints.ziyadah.pages > 0 || monthlyPoints.murojaah.pages > 0 || monthlyPoints.murojaah.juz > 0) {
                        append("Bulan ini $firstName telah ")
                    } else {
                        append("Bulan ini $firstName belum mencatat hafalan baru maupun murojaah")
                    }
                    // Trace with 3 ziyadah pages, 0 murojaah pages and 2 juz: "Bulan ini Ahmad
                    // telah menghafal 3 halaman baru dan mengulang 2 juz. Total poin ...".
                    if (monthlyPoints.ziyadah.pages > 0) {
                        append("menghafal ${monthlyPoints.ziyadah.pages} halaman baru")
                    }
                    if (monthlyPoints.murojaah.pages > 0 || monthlyPoints.murojaah.juz > 0) {
                        // " dan " is inserted only if the ziyadah clause was written just before,
                        // so a murojaah-only month reads "telah mengulang ...".
                        if (monthlyPoints.ziyadah.pages > 0) append(" dan ")
                        append("mengulang ")
                        if (monthlyPoints.murojaah.pages > 0) {
                            append("${monthlyPoints.murojaah.pages} halaman")
                        }
                        if (monthlyPoints.murojaah.juz > 0) {
                            // " serta " joins pages and juz only when both are present. Otherwise
                            // the juz count follows "mengulang " directly.
                            if (monthlyPoints.murojaah.pages > 0) append(" serta ")
                            append("${monthlyPoints.murojaah.juz} juz")
                        }
                    }
                    append(". Total poin yang diperoleh adalah ")
                    withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                        // toInt truncates any fractional points, so 87.9 points is shown as "87
                        // poin".
                        append("${monthlyPoints.totalPoints.toInt()} poin")
                    }
                    // The lead-in ", yang berarti sudah mencapai " is written once: by the class
                    // clause if a classroom exists, otherwise by the group clause. With only a
                    // group, the text ends ", yang berarti sudah mencapai 50% dari target grup."
                    if (classroom != null) {
                        append(", yang berarti sudah mencapai ")
                        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                            append("$classPercentage%")
                        }
                        append(" dari target kelas")
                    }
                    if (group != null) {
                        // After a class clause, the group figure is joined with " dan ", giving
                        // "... 80% dari target kelas dan 67% dari target grup".
                        if (classroom != null) {
                            append(" dan ")
                        } else {
                            append(", yang berarti sudah mencapai ")
                        }
                        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                            append("$groupPercentage%")
                        }
                        append(" dari target grup")
                    }
                    // Every branch above leaves the sentence open, so this single period closes it
                    // whatever clauses were written.
                    append(".")
                }

                Text(
                    text = achievementText,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium,
                    lineHeight = 20.sp
                )
            } else {
                // Reached when loading has finished but no monthly points exist. In that case the
                // classroom and group targets are never shown.
                Text(
                    text = "Belum ada data hafalan bulan ini",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Summarizes recitation fluency and attendance for the month. The title month comes from
 * monthlyPoints first, then from the attendance log's month, and falls back to "Bulan Ini". The
 * card is loading while either the points or the attendance flow is loading.
 */
@Composable
fun ProgressHighlightCard(
    monthlyPoints: com.valtevex.valtevex.shared.model.StudentPointsMonthV2?,
    attendanceLog: com.valtevex.valtevex.shared.model.AttendanceLog?,
    isLoading: Boolean
) {
    // Get month name from data
    val monthName = monthlyPoints?.let { getMonthName(it.month) }
        ?: attendanceLog?.month?.let { getMonthName(it) }
        ?: "Bulan Ini"

    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Header with chart icon
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Surface(
                    shape = androidx.compose.foundation.shape.CircleShape,
                    color = MaterialTheme.colorScheme.primaryContainer
                ) {
                    Box(
                        modifier = Modifier.size(32.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Rounded.TrendingUp,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                }
                Text(
                    text = "Perkembangan $monthName",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall
                )
            }

            // The 80.dp placeholder stands in for the one or two sentences of text shown below.
            if (isLoading) {
                // Loading state with shimmer
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(80.dp)
                        .shimmerEffect()
                )
            } else {
                // Build progress text from setoran quality and attendance
                val qualityMultiplier = monthlyPoints?.qualityMultiplier?.let { (it * 100).toInt() }
                // Counts only present and absent days, so sick and personal leave do not affect
                // this figure. The result is truncated: 18 present and 2 absent give 90. A log
                // with no present or absent days gives 0 rather than null, and so is reported as
                // 0% "perlu ditingkatkan".
                val attendancePct = attendanceLog?.let {
                    val total = it.totalPresent + it.totalAbsent
                    if (total > 0) ((it.totalPresent.toFloat() / total.toFloat()) * 100).toInt()
                    else 0
                }

                // Use AnnotatedString for bold words
                val progressText = buildAnnotatedString {
                    var hasContent = false

                    // qualityMultiplier is the points multiplier scaled to percent and truncated,
                    // so a multiplier of 0.9 becomes 90. It is null only when monthlyPoints is
                    // null.
                    if (qualityMultiplier != null) {
                        // Fluency bands: 85 and above is "sangat baik", 70 to 84 is "baik", and
                        // anything lower is "perlu ditingkatkan". A value of 90 therefore reads
                        // "sangat baik dengan rata-rata 90%".
                        val quality = when {
                            qualityMultiplier >= 85 -> "sangat baik"
                            qualityMultiplier >= 70 -> "baik"
                            else -> "perlu ditingkatkan"
                        }
                        append("Kelancaran setoran hafalan bulan ini ")
                        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(quality)
                        }
                        append(" dengan rata-rata ")
                        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                            append("$qualityMultiplier%")
                        }
                        hasContent = true
                    }

                    if (attendancePct != null) {
                        // ". " separates the attendance sentence only when the fluency sentence
                        // came first. hasContent tracks whether anything has been written so far.
                        if (hasContent) append(". ")

                        // Attendance uses stricter bands than fluency: 90 and above is "sangat
                        // baik", 75 to 89 is "baik", and below 75 is "perlu ditingkatkan".
                        val attendanceLabel = when {
                            attendancePct >= 90 -> "sangat baik"
                            attendancePct >= 75 -> "baik"
                            else -> "perlu ditingkatkan"
                        }
                        append("Kehadiran bulan ini ")
                        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(attendanceLabel)
                        }
                        append(" dengan persentase ")
                        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                            append("$attendancePct%")
                        }
                        hasContent = true
                    }

                    // When neither fluency nor attendance data exists, the whole text is the
                    // fallback sentence. Otherwise a single period closes whatever was written.
                    if (!hasContent) {
                        append("Belum ada data perkembangan bulan ini.")
                    } else {
                        append(".")
                    }
                }

                Text(
                    text = progressText,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium,
                    lineHeight = 20.sp
                )
            }
        }
    }
}

/**
 * Lists overdue assignments, urgent assignments and low attendance as warnings. Unlike the other
 * two cards, it returns without drawing anything when nothing needs attention.
 */
@Composable
fun AttentionHighlightCard(
    assignments: List<com.valtevex.valtevex.shared.model.StudentActiveAssignment>,
    attendanceLog: AttendanceLog?,
    isLoading: Boolean
) {
    // Calculate urgent items
    val urgentAssignments = assignments.filter { it.isUrgent() }
    // Both lists are filtered from the same assignments independently, so an assignment that
    // satisfies both isUrgent and isOverdue is counted in each line.
    val overdueAssignments = assignments.filter { it.isOverdue() }

    // This total also counts sick and personal leave, so those days lower the percentage here,
    // unlike in the progress card. A missing log contributes 0 to every term.
    val totalAttendance = (attendanceLog?.totalPresent ?: 0) +
                         (attendanceLog?.totalAbsent ?: 0) +
                         (attendanceLog?.totalSickLeave ?: 0) +
                         (attendanceLog?.totalPersonalLeave ?: 0)
    // The integer division truncates. For example, 15 present out of 20 gives 75, which is not
    // flagged, while 14 out of 20 gives 70, which is flagged. With no records at all the value is
    // 100, so a missing or empty log never raises the attendance warning.
    val attendancePercentage = if (totalAttendance > 0) {
        ((attendanceLog?.totalPresent ?: 0) * 100) / totalAttendance
    } else 100

    // Check if there are any issues
    val hasLowAttendance = attendancePercentage < 75
    val hasOverdueAssignments = overdueAssignments.isNotEmpty()
    val hasUrgentAssignments = urgentAssignments.isNotEmpty()

    // Don't show if everything is good
    if (!hasOverdueAssignments && !hasUrgentAssignments && !hasLowAttendance && !isLoading) {
        return
    }

    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Header
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The badge uses fixed orange colors rather than colorScheme roles, so it keeps
                // the same color under any theme.
                Surface(
                    shape = androidx.compose.foundation.shape.RoundedCornerShape(8.dp),
                    color = Color(0xFFFFF3E0)
                ) {
                    Box(
                        modifier = Modifier.size(32.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.Notifications,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = Color(0xFFFF9800)
                        )
                    }
                }
                Text(
                    text = "Perlu Perhatian",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall
                )
            }

            // The loading check repeats here because the early return above does not exit while
            // isLoading is true.
            if (isLoading) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .shimmerEffect()
                )
            } else {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Items appear in a fixed order: overdue first (red), then urgent and low
                    // attendance (orange). Each item shows only when its flag is set.
                    if (hasOverdueAssignments) {
                        AttentionItem(
                            icon = Icons.Rounded.EventBusy,
                            text = "${overdueAssignments.size} tugas terlambat",
                            color = Color(0xFFF44336)
                        )
                    }

                    if (hasUrgentAssignments) {
                        // The count comes from isUrgent. The "< 3 hari" wording is fixed text and
                        // is not computed here.
                        AttentionItem(
                            icon = Icons.Rounded.Schedule,
                            text = "${urgentAssignments.size} tugas mendesak (jatuh tempo < 3 hari)",
                            color = Color(0xFFFF9800)
                        )
                    }

                    if (hasLowAttendance) {
                        // Shows the truncated attendancePercentage from above, for example
                        // "Kehadiran perlu ditingkatkan (70%)".
                        AttentionItem(
                            icon = Icons.Rounded.EventBusy,
                            text = "Kehadiran perlu ditingkatkan (${attendancePercentage}%)",
                            color = Color(0xFFFF9800)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one warning row: a 16.dp icon tinted with the given color, followed by small muted text.
 * The color applies only to the icon, not to the text.
 */
@Composable
fun AttentionItem(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    text: String,
    color: Color
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = color
        )
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

// Helper function for shimmer effect
@Composable
private fun Modifier.shimmerEffect(): Modifier {
    // Simple shimmer using material surfaceVariant
    return this.then(
        Modifier.background(
            MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f),
            androidx.compose.foundation.shape.RoundedCornerShape(12.dp)
        )
    )
}

/**
 * Helper function to get month name from month number
 */
fun getMonthName(month: Int): String {
    // Maps 1 to 12 to Indonesian month names, and any other value, such as 0 or 13, to "Bulan
    // Ini". That is the same fallback the cards use, so a title such as "Capaian Bulan Ini"
    // appears both without data and with an out-of-range month. The year is not considered.
    return when (month) {
        1 -> "Januari"
        2 -> "Februari"
        3 -> "Maret"
        4 -> "April"
        5 -> "Mei"
        6 -> "Juni"
        7 -> "Juli"
        8 -> "Agustus"
        9 -> "September"
        10 -> "Oktober"
        11 -> "November"
        12 -> "Desember"
        else -> "Bulan Ini"
    }
}
