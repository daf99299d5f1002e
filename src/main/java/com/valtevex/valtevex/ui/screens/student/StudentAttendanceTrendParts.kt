/*
 * Builds the attendance trend sheet for a student, plus the small pieces it uses. The sheet body
 * keeps no state of its own: the caller supplies the selected period and the content for each
 * period, and this code only draws the header, the period switch and the chosen content. The
 * semester helpers move one step at a time between semesters, and moving forward stops at the
 * semester that contains today in the system time zone. The cards turn stored rates into whole
 * percents by cutting off the fraction, and an entrance modifier lets stacked cards appear one
 * after another.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.CompareArrows
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceSemester
import com.valtevex.valtevex.shared.model.AttendanceYear
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl
import com.valtevex.valtevex.ui.screens.student.models.Semester
import kotlin.time.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime

/**
 * Fades the element in and lifts it into place once, when it first enters the composition. Each
 * index waits 50 ms longer, so cards with rising indexes appear one after another.
 */
fun Modifier.animateEntrance(index: Int): Modifier = composed {
    // Starts false and becomes true after the first frame, so the animation has a change from 0 to
    // 1 to run. Because the value is remembered, later recompositions keep it true and the
    // animation plays only once.
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { visible = true }
    // For example, index 3 waits 3 * 50 = 150 ms and then fades for 300 ms, so it is fully shown
    // at 450 ms.
    val progress by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(durationMillis = 300, delayMillis = index * 50),
        label = "entrance"
    )
    // graphicsLayer changes only how the element is drawn, not its layout, so the element takes
    // its full space from the first frame.
    graphicsLayer {
        alpha = progress
        // The offset is in pixels and shrinks as progress rises: 24 at progress 0, 12 at 0.5 and 0
        // when done.
        translationY = (1f - progress) * 24f
    }
}

/** The semester before this one: (Y, 2) gives (Y, 1), and (Y, 1) gives (Y-1, 2). */
fun Semester.getPrevious(): Semester? =
    if (number == 2) Semester(year, 1) else Semester(year - 1, 2)

/**
 * The semester after this one, or null when it lies after today's semester (months 1–6 are
 * semester 1, months 7–12 semester 2).
 */
fun Semester.getNext(): Semester? {
    // For example, (Y, 2) gives (Y+1, 1) and (Y, 1) gives (Y, 2).
    val next = if (number == 1) Semester(year, 2) else Semester(year + 1, 1)
    // The clock is read on every call, so around a semester boundary the same semester can get a
    // different result on a later call.
    val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    // Month 6 falls in semester 1 and month 7 in semester 2.
    val current = Semester(now.year, if (now.month.number <= 6) 1 else 2)
    // Years are compared first and semester numbers only within the same year. If today is in (Y,
    // 1), then from (Y-1, 2) the next semester is (Y, 1), which equals the current one and is
    // returned; from (Y, 1) the next is (Y, 2), which lies later, so the result is null.
    val notAfterCurrent = next.year < current.year ||
        (next.year == current.year && next.number <= current.number)
    return if (notAfterCurrent) next else null
}

/**
 * Body of a pattern card: a title row, then one row per pattern with its rate and present/total
 * sessions. The rate is truncated to a whole percent.
 */
@Composable
fun PatternCardContent(data: List<PatternData>, icon: ImageVector, title: String) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Text(text = title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        }
        HorizontalDivider()
        // An empty list draws only the title row and the divider.
        data.forEach { pattern ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = pattern.label, style = MaterialTheme.typography.bodyMedium)
                Text(
                    text = "${pattern.rate.toInt()}% (${pattern.present}/${pattern.total})",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Compares the average attendance rate of two years; the difference is shown with its sign, e.g.
 * "+4%". A missing aggregate counts as 0%.
 */
@Composable
fun YearComparisonContent(currentYear: AttendanceYear, previousYear: AttendanceYear, modifier: Modifier = Modifier) {
    // A null aggregate and a null rate both become 0. A rate of 85.7 becomes 85 before the
    // difference is taken.
    val currentRate = currentYear.aggregate?.averageAttendanceRate?.toInt() ?: 0
    val previousRate = previousYear.aggregate?.averageAttendanceRate?.toInt() ?: 0
    // For example, 80 now and 85 before gives -5, shown as "-5%" in the error color. A difference
    // of 0 shows as "+0%" in the primary color.
    val delta = currentRate - previousRate
    ValtevexCard(modifier = modifier) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Rounded.CompareArrows,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                Text(text = "Perbandingan Tahun", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            }
            HorizontalDivider()
            StatRow(label = "${currentYear.year}", value = "$currentRate%")
            StatRow(label = "${previousYear.year}", value = "$previousRate%")
            // Only the plus sign is added here; a negative delta already carries its minus sign
            // when printed.
            Text(
                text = "${if (delta >= 0) "+" else ""}$delta% dibanding tahun sebelumnya",
                color = if (delta >= 0) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Sheet body: title and close button, the semester/yearly switch, and the content of the chosen
 * period in a scrolling column. The navigation and data arguments are already bound into
 * [semesterContent] and [yearContent]; they are taken here as the sheet passes them.
 */
@Composable
fun ColumnScope.StudentAttendanceTrendBottomSheetContent(
    onDismiss: () -> Unit,
    selectedPeriod: AttendancePeriod,
    onPeriodSelected: (AttendancePeriod) -> Unit,
    prevSemester: () -> Unit,
    nextSemester: () -> Unit,
    canGoNextSemester: Boolean,
    currentSemester: Semester?,
    semesterData: AttendanceSemester?,
    isUnlocked: Boolean,
    onUpgrade: () -> Unit,
    semesterContent: @Composable () -> Unit,
    prevYear: () -> Unit,
    nextYear: () -> Unit,
    currentYear: Int,
    yearData: AttendanceYear?,
    yearContent: @Composable () -> Unit
) {
    // The index into these entries is used as the segment index both ways, so their order must
    // match the labels "Semester" and "Tahunan".
    val periods = AttendancePeriod.entries
    Column(
        modifier = Modifier.fillMaxSize().padding(start = 20.dp, top = 20.dp, end = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Text(text = "Tren Kehadiran", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                Text(
                    text = "Semester & Tahunan",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            ValtevexCloseButton(onClick = onDismiss)
        }
        ValtevexSegmentedControl(
            items = listOf("Semester", "Tahunan"),
            selectedIndex = periods.indexOf(selectedPeriod),
            onSelect = { onPeriodSelected(periods[it]) }
        )
        // weight(1f) gives this column the height left below the header and the switch, so only
        // the period content scrolls.
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            when (selectedPeriod) {
                AttendancePeriod.SEMESTER -> semesterContent()
                AttendancePeriod.YEARLY -> yearContent()
            }
            // The outer column has no bottom padding, so this spacer keeps the last card away from
            // the bottom edge once it is scrolled into view.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
