/*
 * Builds a student's activity tab: an "active assignments" section followed by a filterable
 * history timeline of reading, memorization, attendance and assignment items, grouped under day
 * headers. StudentActivityTab collects the view model's activityState, starts the timeline load
 * once, and turns taps into overlays: reading items ask the model for session detail, memorization
 * and assignment items go through StudentActivityEditAction with two shared state holders that
 * open the submission modal, and photo tiles open a full-screen viewer. Each narrative composable
 * reads its item's JSON metadata by key and builds an Indonesian sentence with bold spans. Shared
 * helpers turn instants, month numbers and absolute pages into display text or page orders.
 * Without an active, unexpired subscription, the history is capped and an upgrade dialog is
 * offered.
 */
package com.valtevex.valtevex.ui.screens.student.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Assignment
import androidx.compose.material.icons.automirrored.rounded.MenuBook
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.MenuBook
import androidx.compose.material.icons.rounded.RecordVoiceOver
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.model.ActivityStatus
import com.valtevex.valtevex.shared.model.ActivityType
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.PremiumFeature
import com.valtevex.valtevex.shared.model.StudentActiveAssignment
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.SubmissionEntry
import com.valtevex.valtevex.shared.model.StudentActivityItem
import com.valtevex.valtevex.shared.model.StudentPhoto
import com.valtevex.valtevex.ui.components.FullScreenPhotoViewer
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder
import com.valtevex.valtevex.ui.components.ValtevexTab
import com.valtevex.valtevex.ui.components.ValtevexTabRow
import com.valtevex.valtevex.ui.components.ValtevexTabRowSize
import com.valtevex.valtevex.ui.components.ValtevexTabRowStyle
import com.valtevex.valtevex.ui.components.premium.UpgradeToPremiumDialog
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailViewModel
import com.valtevex.valtevex.ui.screens.reading.components.ReadingSessionQuranBottomSheet
import com.valtevex.valtevex.ui.screens.submission.components.SubmissionQuranViewModal
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.koin.compose.koinInject
import kotlin.time.Clock
import kotlin.time.Instant

@Composable
fun ActiveAssignmentCard(
    assignment: StudentActiveAssignment,
    onClick: () -> Unit
) {
    // Overdue is checked before urgent in all three `when` blocks below, so an assignment that is
    // both gets the error colors and the "Terlambat" label.
    val isOverdue = assignment.isOverdue()
    val isUrgent = assignment.isUrgent()
    
    val containerColor = when {
        isOverdue -> MaterialTheme.colorScheme.errorContainer
        isUrgent -> MaterialTheme.colorScheme.tertiaryContainer
        else -> MaterialTheme.colorScheme.primaryContainer
    }
    
    val contentColor = when {
        isOverdue -> MaterialTheme.colorScheme.onErrorContainer
        isUrgent -> MaterialTheme.colorScheme.onTertiaryContainer
        else -> MaterialTheme.colorScheme.onPrimaryContainer
    }

    // The label and its color come from one `when`, so each status always gets a matching color.
    val (statusText, statusColor) = when {
        isOverdue -> "Terlambat" to MaterialTheme.colorScheme.error
        isUrgent -> "Segera" to MaterialTheme.colorScheme.tertiary
        else -> "Aktif" to MaterialTheme.colorScheme.primary
    }

    // Expects dueDate as year-month-day separated by dashes and rewrites it as "day month-name
    // year". A string with fewer than three parts is shown unchanged.
    val formattedDueDate = try {
        val parts = assignment.dueDate.split("-")
        if (parts.size >= 3) {
            // A part that is not a plain integer becomes 0. For example, a day part with a time
            // suffix such as "05T10:00" shows as day 0, and month 0 gives an empty month name.
            val day = parts[2].toIntOrNull() ?: 0
            val month = parts[1].toIntOrNull() ?: 0
            val year = parts[0].toIntOrNull() ?: 0
            "$day ${getIndonesianMonthName(month)} $year"
        } else {
            assignment.dueDate
        }
    } catch (_: Exception) {
        assignment.dueDate
    }

    // Matching ignores case, and any target type outside juz/ayat/surah, including "pages", is
    // labelled "Halaman".
    val targetTypeLabel = when (assignment.targetType.lowercase()) {
        "juz" -> "Juz"
        "ayat" -> "Ayat"
        "surah" -> "Surah"
        else -> "Halaman"
    }

    // The whole card is the tap target. Its status text, target and due date all follow the
    // overdue/urgent decision made above.
    ValtevexCard(
        onClick = onClick,
        colors = CardDefaults.cardColors(containerColor = containerColor)
    ) {
        Text(
            text = statusText,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = statusColor,
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Medium,
        )
        Text(
            text = "${assignment.targetAmount} $targetTypeLabel",
            color = contentColor,
        )
        Text(
            text = "Jatuh tempo: $formattedDueDate",
            color = contentColor,
        )
    }
}

/**
 * The caller's modifier is applied only to the outer column, so the padding set in
 * StudentActivityTab does not reach each card separately.
 */
@Composable
fun ActiveAssignmentsSection(
    list: List<StudentActiveAssignment>,
    modifier: Modifier,
    onClick: (StudentActiveAssignment) -> Unit
) {
    Column(
        modifier=modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Rounded.Assignment,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Text(
                text = "Tugas Aktif",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )
            Surface(
                shape = CircleShape,
                color = MaterialTheme.colorScheme.primaryContainer,
            ) {
                // The badge count is the size of the list passed in, so it matches the number of
                // cards drawn below.
                Text(text = list.size.toString())
            }
        }

        // Each card's click hands its own assignment to the section callback.
        list.forEach { assignment ->
            ActiveAssignmentCard(
                assignment = assignment,
                onClick = { onClick(assignment) }
            )
        }
    }
}

/**
 * Shown only when the loaded activity list is empty, not while it is loading.
 */
@Composable
fun ActivityEmptyState() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = Icons.Rounded.History,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Text(
            text = "Belum Ada Aktivitas",
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold
        )
        Text(
            text = "Riwayat aktivitas siswa akan muncul di sini",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/**
 * Maps the filter string in state to a tab index and maps tab taps back to filter strings.
 */
@Composable
fun ActivityFilterChips(
    filter: String,
    onFilterChange: (String) -> Unit
) {
    // filterKeys and tabs are matched by position. Adding or reordering one list without the other
    // makes a tab send the wrong filter key.
    val filterKeys = listOf("all", "memorization", "attendance", "reading", "assignment")
    val tabs = listOf(
        ValtevexTab(title = "Semua"),
        ValtevexTab(title = "Hafalan"),
        ValtevexTab(title = "Kehadiran"),
        ValtevexTab(title = "Bacaan"),
        ValtevexTab(title = "Tugas")
    )
    // indexOf returns -1 for a filter string not in the list, and coerceAtLeast turns that into 0,
    // so "Semua" shows as selected.
    val selectedIndex = filterKeys.indexOf(filter).coerceAtLeast(0)

    ValtevexTabRow(
        tabs = tabs,
        selectedTabIndex = selectedIndex,
        onTabSelected = { index -> onFilterChange(filterKeys[index]) },
        size = ValtevexTabRowSize.SMALL,
        style = ValtevexTabRowStyle.OUTLINED,
        modifier = Modifier.padding(horizontal = 0.dp)
    )
}

/**
 * Skeleton row roughly shaped like a timeline item: a 40dp circle and two text bars at 70% and 50%
 * width. StudentActivityTab draws five of them while loading.
 */
@Composable
fun ActivityItemPlaceholder() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        ValtevexTextPlaceholder(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            ValtevexTextPlaceholder(
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .height(16.dp)
            )
            ValtevexTextPlaceholder(
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .height(12.dp)
            )
        }
    }
}

/**
 * Picks an icon and accent color by activity type, chooses the matching narrative composable, and
 * wires the card tap to one of three callbacks depending on type.
 */
@Composable
fun ActivityTimelineItem(
    item: StudentActivityItem,
    list: List<StudentPhoto>,
    onClickReading: (StudentActivityItem) -> Unit,
    onClickMemorization: (StudentActivityItem) -> Unit,
    onClickAssignment: (StudentActivityItem) -> Unit,
    onClickPhoto: (StudentPhoto) -> Unit
) {
    // Any type other than reading, memorization or assignment, attendance included, goes to the
    // else branch and is styled by status instead of by type.
    val (icon, color, _) = when (item.activityType) {
        ActivityType.READING -> Triple(Icons.AutoMirrored.Rounded.MenuBook, MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.primaryContainer)
        ActivityType.MEMORIZATION -> Triple(Icons.Rounded.RecordVoiceOver, MaterialTheme.colorScheme.secondary, MaterialTheme.colorScheme.secondaryContainer)
        ActivityType.ASSIGNMENT -> Triple(Icons.AutoMirrored.Rounded.Assignment, MaterialTheme.colorScheme.tertiary, MaterialTheme.colorScheme.tertiaryContainer)
        else -> {
            // Only ActivityStatus.SUCCESS gets the check icon and primary color. Every other
            // status gets the cancel icon and the error color.
            val isSuccess = item.status == ActivityStatus.SUCCESS
            Triple(
                if (isSuccess) Icons.Rounded.CheckCircle else Icons.Rounded.Cancel,
                if (isSuccess) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
                if (isSuccess) MaterialTheme.colorScheme.tertiaryContainer else MaterialTheme.colorScheme.errorContainer
            )
        }
    }

    val isReading = item.activityType == ActivityType.READING
    val isMemorization = item.activityType == ActivityType.MEMORIZATION
    val isAssignment = item.activityType == ActivityType.ASSIGNMENT

    // Only reading, memorization and assignment items get a click handler. All other types pass
    // null.
    ValtevexCard(
        onClick = when {
            // The double braces make each branch evaluate to a lambda, so the callback runs on
            // tap, not while composing.
            isReading -> { { onClickReading(item) } }
            isMemorization -> { { onClickMemorization(item) } }
            isAssignment -> { { onClickAssignment(item) } }
            else -> null
        }
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Surface(
                shape = RoundedCornerShape(100),
                color = color.copy(alpha = 0.2f),
            ) {
                Icon(
                    tint = color,
                    contentDescription = null,
                    imageVector = icon
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                when {
                    isReading -> ReadingNarrativeText(item)
                    isMemorization -> MemorizationNarrativeText(item)
                    isAssignment -> AssignmentActivityCard(item)
                    else -> AttendanceNarrativeText(item)
                }
                // Assignment items skip this relative time because AssignmentActivityCard prints
                // its own timestamp in its footer row.
                if (!isAssignment) {
                    Text(
                        text = formatActivityTimestamp(item.timestamp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                // `list` holds the photos for this item, looked up by activityId in
                // StudentActivityTab. Each photo tile hands its photo to onClickPhoto.
                if (list.isNotEmpty()) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        list.forEach { photo ->
                            Surface(
                                onClick = { onClickPhoto(photo) },
                                shape = RoundedCornerShape(8.dp),
                                color = color.copy(alpha = 0.2f),
                                modifier = Modifier.size(56.dp)
                            ) {}
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders an assignment history entry from its metadata: the type icon, a status pill, a headline
 * sentence, an optional target detail line, the due date and the relative time.
 */
@Composable
fun AssignmentActivityCard(item: StudentActivityItem) {
    // jsonObject and jsonPrimitive throw if metadata is not a JSON object or if a key read here
    // holds an array or object. Missing keys fall back to empty strings, 0 or null.
    val meta = item.metadata?.jsonObject
    val type = meta?.get("type")?.jsonPrimitive?.content ?: ""
    val targetType = meta?.get("targetType")?.jsonPrimitive?.content ?: ""
    val targetAmount = meta?.get("targetAmount")?.jsonPrimitive?.intOrNull ?: 0
    val descriptiveTarget = meta?.get("descriptiveTarget")?.jsonPrimitive?.content ?: ""
    val status = meta?.get("status")?.jsonPrimitive?.content ?: ""
    // Declared with var because it is rewritten below into a readable date when it parses.
    var dueDateStr = meta?.get("dueDate")?.jsonPrimitive?.content ?: ""
    val qualityTarget = meta?.get("qualityTarget")?.jsonPrimitive?.content
    
    val pageStart = meta?.get("pageStart")?.jsonPrimitive?.intOrNull
    val pageEnd = meta?.get("pageEnd")?.jsonPrimitive?.intOrNull
    val juzNumber = meta?.get("juzNumber")?.jsonPrimitive?.intOrNull
    val surahStart = meta?.get("surahStart")?.jsonPrimitive?.content
    val surahEnd = meta?.get("surahEnd")?.jsonPrimitive?.content
    val ayatStart = meta?.get("ayatStart")?.jsonPrimitive?.intOrNull
    val ayatEnd = meta?.get("ayatEnd")?.jsonPrimitive?.intOrNull

    // Same year-month-day rewrite as in ActiveAssignmentCard. For example, parts "x", "7", "3"
    // with a numeric year become "3 Juli" followed by the year.
    if (dueDateStr.isNotBlank()) {
        try {
            val parts = dueDateStr.split("-")
            if (parts.size >= 3) {
                val day = parts[2].toIntOrNull() ?: 0
                val month = parts[1].toIntOrNull() ?: 0
                val year = parts[0].toIntOrNull() ?: 0
                dueDateStr = "$day ${getIndonesianMonthName(month)} $year"
            }
        } catch (_: Exception) {}
    } else {
        // The else branch turns a blank string, such as whitespace only, into an empty one.
        dueDateStr = ""
    }

    val targetTypeLabel = when (targetType.lowercase()) {
        "juz" -> "Juz"
        "ayat" -> "Ayat"
        "surah" -> "Surah"
        else -> "Halaman"
    }

    // Matching ignores case. Any status other than the three listed, including an empty one, shows
    // as "Aktif".
    val (statusText, statusColor) = when (status.uppercase()) {
        "COMPLETED" -> "Selesai" to MaterialTheme.colorScheme.tertiary
        "OVERDUE" -> "Terlambat" to MaterialTheme.colorScheme.error
        "CANCELLED" -> "Dibatalkan" to MaterialTheme.colorScheme.outline
        else -> "Aktif" to MaterialTheme.colorScheme.primary
    }

    // Only ZIYADAH, in any letter case, gets the book icon. Every other type, including empty,
    // gets the refresh icon.
    val typeUpper = type.uppercase()
    val typeIcon = if (typeUpper == "ZIYADAH") Icons.Rounded.MenuBook else Icons.Rounded.Refresh

    // Builds the headline from parts. For example, type "murojaah", no descriptive target,
    // targetAmount 2, targetType "juz" and qualityTarget "A" give "Tugas Murojaah untuk menghafal
    // 2 Juz dengan target nilai A.".
    val headlineText = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                fontWeight = FontWeight.Bold
            )
        ) { append("Tugas ${type.lowercase().replaceFirstChar { it.uppercase() }}") }

        // A non-blank descriptiveTarget takes priority over the numeric amount. The amount is used
        // only when it is above 0.
        if (descriptiveTarget.isNotBlank()){
            append(" untuk menghafal ")
            withStyle(
                style = SpanStyle(
                    fontWeight = FontWeight.Bold
                )
            ) { append(descriptiveTarget) }
        } else if (targetAmount > 0 ) {
            append(" untuk menghafal ")
            withStyle(
                style = SpanStyle(fontWeight = FontWeight.Bold)
            ) { append("$targetAmount $targetTypeLabel") }
        }

        // A JSON null's primitive content is the text "null", so that value is excluded along with
        // missing and blank targets.
        if (qualityTarget != null && qualityTarget.isNotBlank() && qualityTarget != "null") {
            append(" dengan target nilai ")
            withStyle(
                style = SpanStyle(fontWeight = FontWeight.Bold)
            ) { append(qualityTarget) }
        }
        // The closing period is always added, even when only the type word was written.
        append(".")
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = typeIcon,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onPrimaryContainer,
                contentDescription = null
            )
            Surface(
                shape = RoundedCornerShape(100),
                color = statusColor.copy(alpha = 0.2f),
            ) {
                Text(
                    text = statusText,
                    color = statusColor
                )
            }
        }

        Text(
            text = headlineText,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.bodySmall
        )

        // Here the page case matches "pages", while the label above treats any unknown type as
        // "Halaman". A type with no matching branch, or with missing fields, gives an empty string
        // and the line is hidden.
        val targetDetail = buildString {
            when (targetType.lowercase()) {
                "juz" -> if (juzNumber != null) append("📖 Juz $juzNumber")
                "pages" -> {
                    // Example: pageStart 3, pageEnd 5 and juzNumber 1 give "📖 Halaman 3-5, Juz 1".
                    // The juz suffix is added only when juzNumber is present.
                    if (pageStart != null && pageEnd != null) {
                        append("📖 Halaman $pageStart-$pageEnd")
                        if (juzNumber != null) append(", Juz $juzNumber")
                    }
                }
                "surah" -> {
                    // The end surah is added only when it differs from the start, so a
                    // single-surah target shows one name.
                    if (surahStart != null) {
                        append("📖 Surah $surahStart")
                        // With surahStart "A" and surahEnd "B", the line reads "📖 Surah A - B".
                        if (surahEnd != null && surahEnd != surahStart) append(" - $surahEnd")
                    }
                }
                "ayat" -> {
                    // An ayat range is shown only when the start surah and both ayat numbers are
                    // all present.
                    if (surahStart != null && ayatStart != null && ayatEnd != null) {
                        // Example: surahStart "A", no different end surah, and ayat 1 to 7 give "📖
                        // A, Ayat 1-7".
                        if (surahEnd != null && surahEnd != surahStart) {
                            append("📖 $surahStart - $surahEnd, Ayat $ayatStart-$ayatEnd")
                        } else {
                            append("📖 $surahStart, Ayat $ayatStart-$ayatEnd")
                        }
                    }
                }
            }
        }

        // Skips an empty Text so a missing target leaves no gap in the column.
        if (targetDetail.isNotBlank()){
            Text(
                text = targetDetail,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.Medium
            )
        }

        // The spacer's weight pushes the timestamp to the right edge whether or not a due date is
        // shown.
        Row {
            if (dueDateStr.isNotBlank()){
                Text(
                    text = "Jatuh tempo: $dueDateStr",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            // The timestamp uses the status color, so overdue or cancelled entries show their time
            // in that color.
            Spacer(modifier = Modifier.weight(1f))
            val timestampText = formatActivityTimestamp(item.timestamp)
            Text(
                text = timestampText,
                color = statusColor,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Builds one sentence for an attendance item: a bold status, an optional session label, and
 * optional notes.
 */
@Composable
fun AttendanceNarrativeText(item: StudentActivityItem) {
    val meta = item.metadata?.jsonObject
    // toBooleanStrictOrNull accepts only the exact text "true" or "false". Anything else, or a
    // missing key, counts as not present.
    val isPresent = meta?.get("isPresent")?.jsonPrimitive?.content?.toBooleanStrictOrNull() ?: false
    val type = meta?.get("attendanceType")?.jsonPrimitive?.content ?: ""
    val timeLabel = meta?.get("timeLabel")?.jsonPrimitive?.content ?: ""
    val notesRaw = meta?.get("footnote")?.jsonPrimitive?.content
    // A JSON null footnote has the content text "null", which is turned into an empty string here,
    // the same as a missing one.
    val notes = if (notesRaw == "null") "" else notesRaw ?: ""

    // Presence wins over attendanceType. Type codes are compared ignoring case, so "LATE" without
    // presence shows "Terlambat". An unknown or empty type shows "Tidak Hadir".
    val status = when {
        isPresent -> "Hadir"
        type.equals("sick_leave", ignoreCase = true) -> "Izin Sakit"
        type.equals("personal_leave", ignoreCase = true) -> "Izin Personal"
        type.equals("late", ignoreCase = true) -> "Terlambat"
        else -> "Tidak Hadir"
    }

    // Example: present, timeLabel "X" and no notes give "Hadir pada sesi X.". With notes "N"
    // added, it becomes "Hadir pada sesi X. N.".
    Text(buildAnnotatedString {
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            append(status)
        }
        // The session phrase is added only for a non-blank time label, so the sentence never ends
        // with a dangling "pada".
        if (timeLabel.isNotBlank()) {
            append(" pada ")
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append("sesi $timeLabel")
            }
        }
        if (notes.isNotBlank()) {
            append(". ")
            append(notes)
        }
        append(".")
    },
        color = MaterialTheme.colorScheme.onPrimaryContainer,
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * Labels a day group as today, yesterday, or a full Indonesian date, all in the device's current
 * time zone.
 */
@Composable
fun DateHeader(date: LocalDate) {
    // Today is read again on every recomposition, so a header can switch from "Hari Ini" to
    // "Kemarin" after midnight once the screen recomposes.
    val today = Clock.System.now()
        .toLocalDateTime(TimeZone.currentSystemDefault())
        .date
    // Keyed on today, so yesterday is computed again only when the date changes.
    val yesterday = remember(today) {
        today.minus(1, DateTimeUnit.DAY)
    }

    // Example: if today is the 10th, a date on the 9th shows "Kemarin", and one on the 8th shows
    // "8", the month name and the year.
    val formattedDate = when {
        date == today -> "Hari Ini"
        date == yesterday -> "Kemarin"
        else -> {
            "${date.dayOfMonth} ${getIndonesianMonthName(date.monthNumber)} ${date.year}"
        }
    }

    Text(
        text = formattedDate,
        modifier = Modifier.padding(vertical = 4.dp),
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelLarge,
    )
}

/**
 * Builds the memorization sentence from metadata: the category word, a location phrase chosen by
 * submissionEntry, an optional error count, and optional scores.
 */
@Composable
fun MemorizationNarrativeText(item: StudentActivityItem) {
    // The local names do not match the keys: juz is read from "value", surah from "field", and
    // ayat from "information". The text built below uses these locals as named.
    val meta = item.metadata?.jsonObject
    val spelling = meta?.get("category")?.jsonPrimitive?.content ?: ""
    val mode = meta?.get("submissionEntry")?.jsonPrimitive?.content ?: ""
    val juz = meta?.get("value")?.jsonPrimitive?.content ?: ""
    val surah = meta?.get("field")?.jsonPrimitive?.content ?: ""
    val ayat = meta?.get("information")?.jsonPrimitive?.content ?: ""
    val quality = meta?.get("recitingScore")?.jsonPrimitive?.content ?: ""
    val score = meta?.get("memorizingScore")?.jsonPrimitive?.content ?: ""

    // A missing or non-integer errorCount becomes 0, which hides the error phrase.
    val errorCount = meta?.get("errorCount")?.jsonPrimitive?.intOrNull ?: 0
    val errorColor = MaterialTheme.colorScheme.error

    Text(buildAnnotatedString {

        withStyle(
            style = SpanStyle(
                fontWeight = FontWeight.Bold
            )
        ) {
            // Lowercases the category and capitalizes its first letter, so "ZIYADAH" becomes
            // "Ziyadah". An empty category leaves this span empty.
            append(spelling.lowercase().replaceFirstChar { it.uppercase() })
        }

        // Matching ignores case. An unknown or empty mode falls to the else branch, which shows
        // only the "information" text if there is any.
        when(mode.lowercase()){
            "page" -> {
                append(" pada ")
                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                    // Example: value "3" and field "2" give "Halaman ke 3 Juz 2".
                    append("Halaman ke $juz Juz $surah")
                }
            }
            "ayat" -> {
                // A non-blank "information" value replaces the built "Ayat field - value" range.
                if (ayat.isNotBlank()) {
                    append(" ")
                    withStyle(
                        style = SpanStyle(
                            fontWeight = FontWeight.Bold,
                        )
                    ) {
                        append(ayat)
                    }
                } else{
                    append(" ")
                    withStyle(
                        style = SpanStyle(
                            fontWeight = FontWeight.Bold,
                        )
                    ) {
                        // Example: field "5" and value "10" give "Ayat 5 - 10".
                        append("Ayat $surah - $juz")
                    }
                }
            }
            "juz" -> {
                append(" ")
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    // In juz mode, only the "field" value is shown after "Juz".
                    append("Juz $surah")
                }
            }
            else -> {
                if (ayat.isNotBlank()) {
                    append(" ")
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(ayat)
                    }
                }
            }
        }

        // Errors are drawn in the error color so they stand out from the rest of the bold text.
        if (errorCount > 0) {
            append(", dengan ")
            withStyle(
                style = SpanStyle(
                    color = errorColor,
                    fontWeight = FontWeight.Bold
                )
            ) {
                append("$errorCount kesalahan")
            }
        }

        // Both score labels are written when either value is present. If one is blank, its label
        // still appears with nothing after it.
        if (quality.isNotBlank() || score.isNotBlank()) {
            append(", dengan skor ")
            withStyle(
                style = SpanStyle(
                    fontWeight = FontWeight.Bold
                )
            ) {
                append("Bacaan $quality")
            }
            append(" dan ")
            withStyle(
                style = SpanStyle(
                    fontWeight = FontWeight.Bold
                )
            ) {
                append("Hafalan $score")
            }
            // The closing period is added only together with the scores, so a sentence without
            // scores has no final period.
            append(".")
        }
    },
        color = MaterialTheme.colorScheme.onPrimaryContainer,
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * Builds the reading-session sentence: a session type, a page or surah location, and an error
 * count taken from the notes text.
 */
@Composable
fun ReadingNarrativeText(item: StudentActivityItem) {
    val meta = item.metadata?.jsonObject
    val type = meta?.get("sessionType")?.jsonPrimitive?.content ?: ""
    val pageStart = meta?.get("startPage")?.jsonPrimitive?.intOrNull
    val pageEnd = meta?.get("endPage")?.jsonPrimitive?.intOrNull
    val surahNameRaw = meta?.get("surahName")?.jsonPrimitive?.content ?: ""
    val noteRaw = meta?.get("notes")?.jsonPrimitive?.content ?: ""
    
    // The error count is not a metadata field. It is the first number after "Total Kesalahan:" in
    // the notes, so notes containing "Total Kesalahan: 3" give 3. With no match, it is 0.
    val errorCount = Regex("Total Kesalahan:\\s*(\\d+)").find(noteRaw)?.groupValues?.get(1)?.toIntOrNull() ?: 0
    
    // A page range is shown only when the two pages differ. Start 5 and end 5 gives "Halaman 5".
    // The surah name is used only when there is no start page.
    val locationText = when {
        pageStart != null && pageEnd != null && pageStart != pageEnd -> "Halaman $pageStart-$pageEnd"
        pageStart != null -> "Halaman $pageStart"
        surahNameRaw.isNotBlank() -> surahNameRaw
        else -> ""
    }

    Text(buildAnnotatedString {
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            // Matching ignores case. Any session type other than tahsin or tajwid, including
            // empty, shows "Sesi Bacaan".
            val typeDisplay = when(type.lowercase()) {
                "tahsin" -> "Bimbingan Bacaan"
                "tajwid" -> "Sesi Tajwid"
                else -> "Sesi Bacaan"
            }
            append(typeDisplay)
        }
        if (locationText.isNotBlank()) {
            append(" pada ")
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(locationText)
            }
        }
        
        // The error phrase is always added. A count of 0 reads "tanpa kesalahan", so "Sesi Bacaan
        // pada Halaman 5, dengan tanpa kesalahan." is a possible result.
        append(", dengan ")
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            val errorDisplay = if (errorCount == 0) "tanpa kesalahan" else "$errorCount kesalahan"
            append(errorDisplay)
        }
        append(".")
    },
        color = MaterialTheme.colorScheme.onPrimaryContainer,
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * Root of the tab. It reads view model state, holds local overlay state, and lays out the
 * assignments section, the filter tabs and the grouped timeline.
 */
@Composable
fun StudentActivityTab(
    model: StudentDetailViewModel,
    onBack: () -> Unit
) {
    // Every loading flag, list, filter and selected reading session below comes from this one
    // collected state.
    val state by model.activityState.collectAsState()
    val subscriptionManager = koinInject<SubscriptionManager>()
    val localSubscription by subscriptionManager.localSubscription.collectAsState()
    // Counts as subscribed only if the subscription is both active and not expired. This flag
    // gates the history cap, the premium card and paging.
    val isSubscribed = localSubscription.isActive && !localSubscription.isExpired
    var showPremiumDialog by remember { mutableStateOf(false) }

    // Keyed on Unit, so the timeline load starts once each time the tab enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        model.loadActivityTimeline()
    }

    // The sheet stays open while the model holds a selected session and closes only when
    // dismissDetail clears it in the model.
    state.selectedReadingSession?.let { session ->
        ReadingSessionQuranBottomSheet(
            session = session,
            annotations = state.selectedReadingAnnotations,
            isLoading = state.isLoadingReadingDetail,
            onDismiss = {
                model.dismissReadingSessionDetail()
            }
        )
    }

    // The holders are kept so StudentActivityEditAction can set them from a timeline item.
    val showSubmissionModalState = remember { mutableStateOf(false) }
    // Delegating through the holders means writes made via the holders and writes through these
    // vars update the same state.
    var showSubmissionModal by showSubmissionModalState
    val selectedMemorizationState = remember { mutableStateOf<Memorization?>(null) }
    var selectedMemorization by selectedMemorizationState
    
    // Both conditions must hold. Dismissing clears both, so the next tap starts from a clean
    // state.
    if (showSubmissionModal && selectedMemorization != null) {
        SubmissionQuranViewModal(
            memorization = selectedMemorization!!,
            onDismiss = {
                showSubmissionModal = false
                selectedMemorization = null
            }
        )
    }

    // Full-screen photo viewer state
    var viewingPhoto by remember { mutableStateOf<StudentPhoto?>(null) }
    
    // The viewer shows while a photo is stored and closes by setting it back to null.
    viewingPhoto?.let { photo ->
        FullScreenPhotoViewer(
            photo = photo,
            onDismiss = { viewingPhoto = null }
        )
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // The section is hidden when there are no active assignments. Tapping a card builds a
        // Memorization from that assignment and opens the submission modal.
        if (state.activeAssignments.isNotEmpty()) {
            ActiveAssignmentsSection(
                modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                list = state.activeAssignments,
                onClick = { assignment ->
                    selectedMemorization = activeAssignmentMemorization(assignment)
                    showSubmissionModal = true
                }
            )
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Rounded.History,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                Text(
                    text = "Riwayat Aktivitas",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold
                )
            }

            ActivityFilterChips(
                filter = state.currentFilter,
                onFilterChange = { model.setActivityFilter(it) }
            )

            // The three branches are exclusive: loading shows placeholders, then an empty list
            // shows the empty state, and only then are items drawn.
            Column(
                modifier = Modifier.padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                when {
                    // Loading is checked first, so placeholders replace any previously shown items
                    // while a load runs.
                    state.isLoading -> {
                        repeat(5) {
                            ActivityItemPlaceholder()
                        }
                    }
                    // This checks the list before the assignment filter, so the empty state
                    // appears only when the model returned no activities at all.
                    state.activities.isEmpty() -> {
                        ActivityEmptyState()
                    }
                    else -> {
                        // Filter out assignment activities that have a matching active assignment
                        val activeAssignmentIds = state.activeAssignments.map { it.assignmentId }.toSet()
                        // Matching compares activityId with assignmentId. An assignment activity
                        // whose id is not in the active set, for example a finished one, stays in
                        // the history.
                        val filteredActivities = state.activities.filter { item ->
                            !(item.activityType == ActivityType.ASSIGNMENT && item.activityId in activeAssignmentIds)
                        }
                        
                        // Without a subscription, active assignments and history share four slots
                        val assignmentLimit = 4 - state.activeAssignments.size
                        // Example: with 1 active assignment, up to 3 history items show. With 4 or
                        // more, the limit is 0 and only the premium card can appear.
                        val displayedActivities = if (isSubscribed) {
                            filteredActivities
                        } else {
                            // maxOf keeps take from receiving a negative count when there are more
                            // than four active assignments.
                            filteredActivities.take(maxOf(assignmentLimit, 0))
                        }
                        // True only when some items were cut. With a limit of 3 and exactly 3
                        // items, no premium card is shown.
                        val hasMoreActivities = !isSubscribed && filteredActivities.size > maxOf(assignmentLimit, 0)
                        
                        // Groups by local calendar day in the device time zone. groupBy keeps
                        // first-seen order, so headers follow the order of the activity list.
                        val groupedActivities = displayedActivities.groupBy { item ->
                            item.timestamp.toLocalDateTime(TimeZone.currentSystemDefault()).date
                        }

                        // Each day gets one header followed by its items in list order.
                        groupedActivities.forEach { (date, activities) ->
                            DateHeader(date)
                            activities.forEach { item ->
                                val photos = state.activityPhotos[item.activityId] ?: emptyList()
                                // Photos are looked up by activityId, and items with none get an
                                // empty list. For memorization and assignment taps,
                                // StudentActivityEditAction is called with the shared holders and
                                // a mode number, and the action it returns is called at once with
                                // the activity id.
                                ActivityTimelineItem(
                                    item = item,
                                    list = photos,
                                    onClickReading = { activity ->
                                        model.loadReadingSessionDetail(activity.activityId)
                                    },
                                    onClickMemorization = { activity ->
                                        StudentActivityEditAction(activity, selectedMemorizationState, showSubmissionModalState, 0)(activity.activityId)
                                    },
                                    onClickAssignment = { activity ->
                                        StudentActivityEditAction(activity, selectedMemorizationState, showSubmissionModalState, 1)(activity.activityId)
                                    },
                                    onClickPhoto = { photo ->
                                        viewingPhoto = photo
                                    }
                                )
                            }
                        }
                        // Appears only for non-subscribers whose history was cut. Tapping it opens
                        // the upgrade dialog.
                        if (hasMoreActivities) {
                            ValtevexCard(
                                modifier = Modifier.fillMaxWidth(),
                                onClick = { showPremiumDialog = true }
                            ) {
                            }
                        }

                        // Paging is for subscribers only. The spinner and the button below depend
                        // on isLoadingMore in opposite ways, so at most one of them shows.
                        if (isSubscribed && state.isLoadingMore) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(24.dp),
                                    strokeWidth = 2.dp
                                )
                            }
                        }

                        // The button needs more pages on the model side and no load in progress,
                        // so repeated taps during a load cannot start another one.
                        if (isSubscribed && state.hasMore && !state.isLoadingMore) {
                            TextButton(
                                onClick = { model.loadMoreActivities() },
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                Text("Muat Lebih Banyak")
                            }
                        }
                    }
                }
            }
        }
    }

    // Premium upgrade dialog
    if (showPremiumDialog) {
        // Choosing upgrade first closes the dialog and then calls onBack, leaving navigation to
        // the caller.
        UpgradeToPremiumDialog(
            feature = PremiumFeature.UNLIMITED_HISTORY,
            onDismiss = { showPremiumDialog = false },
            onUpgrade = {
                showPremiumDialog = false
                onBack()
            }
        )
    }
}

// Helper functions
fun formatActivityTimestamp(instant: Instant): String {
    // Relative time buckets are checked in order. A 90-minute difference fails the minute check
    // and gives "1 jam lalu". An instant in the future gives a negative difference and shows "Baru
    // saja". From 7 days on, the local date is shown.
    val diff = Clock.System.now() - instant

    return when {
        diff.inWholeMinutes < 1 -> "Baru saja"
        diff.inWholeMinutes < 60 -> "${diff.inWholeMinutes} menit lalu"
        diff.inWholeHours < 24 -> "${diff.inWholeHours} jam lalu"
        diff.inWholeDays < 7 -> "${diff.inWholeDays} hari lalu"
        else -> {
            val date = instant.toLocalDateTime(TimeZone.currentSystemDefault()).date
            "${date.dayOfMonth} ${getIndonesianMonthName(date.monthNumber)} ${date.year}"
        }
    }
}

/**
 * Month numbers outside 1 to 12, such as the 0 produced by an unparsable date part, map to an
 * empty name.
 */
fun getIndonesianMonthName(month: Int): String {
    return when(month) {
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
        else -> ""
    }
}

/**
 * The memorization an active assignment's target stands for, so a tapped assignment card opens its
 * target on the Quran page. Pages are converted to a page order within the juz; surah targets are
 * recorded as AYAT entries.
 */
private fun activeAssignmentMemorization(assignment: StudentActiveAssignment): Memorization {
    // Both type strings are lowercased, so matching below ignores case.
    val type = assignment.type.lowercase()
    val targetType = assignment.targetType.lowercase()
    // Where the assignment target ends; pages are converted to a page order within the juz
    val targetEnd = when (targetType) {
        "juz" -> assignment.juzNumber?.toString()
        "ayat" -> assignment.ayatEnd?.toString()
        "pages" -> convertAbsolutePageToPageOrder(
            assignment.juzNumber ?: 1,
            assignment.pageEnd ?: 1
        ).toString()
        "surah" -> assignment.surahEnd ?: assignment.surahStart
        else -> null
    }
    // Only ziyadah and murojaah map to a submission type. Any other type leaves it null.
    val submissionType = when (type) {
        "ziyadah" -> SubmissionType.ZIYADAH
        "murojaah" -> SubmissionType.MUROJAAH
        else -> null
    }
    // Surah targets are recorded as AYAT entries. An unknown target type falls back to PAGE, while
    // its start and end stay null.
    val entry = when (targetType) {
        "juz" -> SubmissionEntry.JUZ
        "ayat" -> SubmissionEntry.AYAT
        "pages" -> SubmissionEntry.PAGE
        "surah" -> SubmissionEntry.AYAT
        else -> SubmissionEntry.PAGE
    }
    // For pages, start is the juz number and end is the page order within that juz.
    val targetStart = when (targetType) {
        "juz" -> assignment.juzNumber?.toString()
        "ayat" -> assignment.surahStart
        "pages" -> assignment.juzNumber?.toString()
        "surah" -> assignment.surahStart
        else -> null
    }
    // The constructor is called with positional arguments. Reordering Memorization's parameters
    // would silently shift these values. The target start and end, the descriptive target and the
    // current time are the values taken from this assignment.
    val memorization = Memorization(
        null,
        assignment.assignmentId,
        null,
        submissionType,
        entry,
        targetStart,
        targetEnd,
        null,
        null,
        assignment.descriptiveTarget,
        Clock.System.now()
    )
    println(
        "\ud83d\udcd6 Assignment card clicked: Juz ${assignment.juzNumber}, Page ${assignment.pageEnd}" +
            " \u2192 converted to pageOrder=$targetEnd, field=${memorization.field}"
    )
    return memorization
}

/**
 * Turns an absolute page into its position within a juz. Juz 1 and any number outside 1 to 30
 * return the page unchanged, so an assignment with no juz or page becomes 1 through the fallbacks
 * above.
 */
fun convertAbsolutePageToPageOrder(juzNumber: Int, absolutePage: Int): Int {
    return when {
        juzNumber == 1 -> absolutePage
        // Example: juz 3, page 45 gives 45 - (1 × 20 + 22) + 1 = 4. Juz 2, page 22 gives 22 - 22 +
        // 1 = 1. For juz 30, page 582 gives 1.
        juzNumber in 2..29 -> absolutePage - ((juzNumber - 2) * 20 + 22) + 1
        juzNumber == 30 -> absolutePage - 581
        else -> absolutePage
    }
}
