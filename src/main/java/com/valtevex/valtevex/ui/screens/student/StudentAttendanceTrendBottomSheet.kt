/*
 * Shows a student's attendance trends in a modal bottom sheet, either for one semester or for one
 * year, with every analytic card placed behind a premium blur gate.
 * StudentAttendanceTrendBottomSheet keeps the chosen period, semester and year as local Compose
 * state. It hands navigation lambdas and the two prebuilt views to
 * StudentAttendanceTrendBottomSheetContent, and reports each move to the caller so the caller can
 * supply matching data. AttendanceSemesterView and AttendanceYearlyView lay out a navigation row,
 * a summary card, a chart and pattern cards. The pattern cards come from aggregateSessionPatterns
 * and aggregateDayPatterns, which sum present and total counts from per-month JSON objects into
 * percentages sorted in a fixed order.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceSemester
import com.valtevex.valtevex.shared.model.AttendanceYear
import com.valtevex.valtevex.shared.model.PremiumFeature
import com.valtevex.valtevex.ui.components.ChartDataPoint
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.components.TrendChartData
import com.valtevex.valtevex.ui.components.premium.PremiumContentType
import com.valtevex.valtevex.ui.components.premium.PremiumGateBlurOverlay
import com.valtevex.valtevex.ui.screens.student.models.Semester
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Lays out one semester's analysis as a vertical stack: a navigation row, a gated summary card,
 * then a chart and session and day pattern cards, which appear only when attendanceSemester has at
 * least one month. All gated cards use the same premium feature, and onUpgrade is their
 * locked-click action.
 */
@Composable
fun AttendanceSemesterView(
    semester: Semester,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    isNextEnabled: Boolean,
    attendanceSemester: AttendanceSemester?,
    isUnlocked: Boolean,
    onUpgrade: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Semester navigation
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back chevron is always enabled. Whether a previous semester exists is decided by
            // the onPrevious lambda, which in the sheet does nothing when getPrevious returns
            // null.
            ValtevexIconButton(
                icon = Icons.Rounded.ChevronLeft,
                onClick = onPrevious,
                enabled = true
            )
            Text(
                text = "Semester ${semester.number} ${semester.year}",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
            // Only the forward chevron can be disabled, so the caller must compute isNextEnabled,
            // for example from whether getNext returns a semester.
            ValtevexIconButton(
                icon = Icons.Rounded.ChevronRight,
                onClick = onNext,
                enabled = isNextEnabled
            )
        }

        // Semester summary
        PremiumGateBlurOverlay(
            feature = PremiumFeature.ATTENDANCE_TREND_ANALYSIS,
            title = "Ringkasan Semester",
            type = PremiumContentType.STATS_CARD,
            onLockedClick = onUpgrade
        ) {
            // The summary receives the negated unlock flag, so its first argument is true while
            // the feature is locked, and it is still drawn when attendanceSemester is null.
            ValtevexCard(modifier = Modifier.animateEntrance(index = 3)) {
                AttendanceSemesterViewColumnContent(!isUnlocked, attendanceSemester)(this)
            }
        }

        // Monthly breakdown
        if (attendanceSemester != null && attendanceSemester.monthlyData.isNotEmpty()) {
            // Each month becomes one chart point in the order of monthlyData, with its attendance
            // rate narrowed to Float, so a rate of 87.5 plots as 87.5f.
            val chartDataPoints = attendanceSemester.monthlyData.map { data ->
                ChartDataPoint(
                    label = data.label,
                    value = data.attendanceRate.toFloat()
                )
            }
            PremiumGateBlurOverlay(
                feature = PremiumFeature.ATTENDANCE_TREND_ANALYSIS,
                title = "Breakdown per Bulan",
                type = PremiumContentType.STATS_CARD,
                onLockedClick = onUpgrade
            ) {
                ValtevexCard(modifier = Modifier.animateEntrance(index = 4)) {
                    // The chart gets a fresh ArrayList copy of the points, not the list produced
                    // by map.
                    AttendanceSemesterViewChart(ArrayList(chartDataPoints))(this)
                }
            }
        }

        // Pattern analysis: Session + Day
        if (attendanceSemester != null && attendanceSemester.monthlyData.isNotEmpty()) {
            // Aggregates session patterns over all months of the semester. The card is skipped
            // when no month yields a parsable entry, because the aggregated list is then empty.
            val allSessionPatterns = aggregateSessionPatterns(attendanceSemester.monthlyData)
            if (allSessionPatterns.isNotEmpty()) {
                PremiumGateBlurOverlay(
                    feature = PremiumFeature.ATTENDANCE_TREND_ANALYSIS,
                    title = "Pola Waktu Sesi",
                    type = PremiumContentType.STATS_CARD,
                    onLockedClick = onUpgrade
                ) {
                    // The pattern composable is built with the aggregated list and then invoked
                    // with no arguments inside the gate.
                    AttendanceSemesterViewSessionPatterns(allSessionPatterns)()
                }
            }
        }
        // Repeats the null and empty check separately so the day card can be dropped independently
        // when its own aggregation is empty.
        if (attendanceSemester != null && attendanceSemester.monthlyData.isNotEmpty()) {
            val allDayPatterns = aggregateDayPatterns(attendanceSemester.monthlyData)
            if (allDayPatterns.isNotEmpty()) {
                PremiumGateBlurOverlay(
                    feature = PremiumFeature.ATTENDANCE_TREND_ANALYSIS,
                    title = "Pola Hari",
                    type = PremiumContentType.STATS_CARD,
                    onLockedClick = onUpgrade
                ) {
                    AttendanceSemesterViewDayPatterns(allDayPatterns)()
                }
            }
        }
    }
}

/**
 * Draws one label and value line: an icon and muted label grouped on the left, and the value in
 * semi-bold pushed to the far right by SpaceBetween. The icon has no content description, so
 * accessibility services read only the texts.
 */
@Composable
fun AttendanceStatRow(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    label: String,
    value: String
){
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Text(
                text = label,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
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
 * Lays out one calendar year's analysis: a year navigation row, a gated summary, a trend chart
 * built from the monthly data, a year-over-year comparison and aggregated session and day
 * patterns. The pattern cards reuse the same aggregation helpers and semester composables as the
 * semester view.
 */
@Composable
fun AttendanceYearlyView(
    selectedYear: Int,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    isEnabled: Boolean,
    yearData: AttendanceYear?,
    previousYearData: AttendanceYear?,
    isUnlocked: Boolean,
    onUpgrade: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Year navigation
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ValtevexIconButton(
                icon = Icons.Rounded.ChevronLeft,
                onClick = onPrevious,
                enabled = true
            )
            Text(
                text = "$selectedYear",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
            // Both year chevrons are always enabled, so year navigation has no lower or upper
            // bound in this view.
            ValtevexIconButton(
                icon = Icons.Rounded.ChevronRight,
                onClick = onNext,
                enabled = true
            )
        }

        // Year summary
        PremiumGateBlurOverlay(
            feature = PremiumFeature.ATTENDANCE_TREND_ANALYSIS,
            title = "Ringkasan Tahun",
            type = PremiumContentType.STATS_CARD,
            onLockedClick = onUpgrade
        ) {
            ValtevexCard(modifier = Modifier.animateEntrance(index = 4)) {
                // The summary gets the negated unlock flag and may receive a null yearData, so it
                // must handle a missing year itself.
                AttendanceYearlyContent(!isUnlocked, yearData).Content()
            }
        }

        // Trend chart
        if (yearData != null && yearData.monthlyData.isNotEmpty()) {
            val chartDataPoints = yearData.monthlyData.map { data ->
                ChartDataPoint(label = data.label, value = data.attendanceRate.toFloat())
            }
            // maxByOrNull and minByOrNull return the first month holding the extreme rate. For
            // rates 80, 95, 70 and 95, highest is the first 95 month with its label and lowest is
            // the 70 month.
            val highest = yearData.monthlyData.maxByOrNull { it.attendanceRate }
            val lowest = yearData.monthlyData.minByOrNull { it.attendanceRate }
            // The average comes from the year's aggregate rather than from the points, and falls
            // back to 0f when the aggregate or its rate is null. The highest and lowest values and
            // labels fall back to 0f and an empty label only when no month was found.
            val trendData = TrendChartData(
                points = chartDataPoints,
                averageValue = yearData.aggregate?.averageAttendanceRate?.toFloat() ?: 0f,
                highestValue = highest?.attendanceRate?.toFloat() ?: 0f,
                lowestValue = lowest?.attendanceRate?.toFloat() ?: 0f,
                highestPeriod = highest?.label ?: "",
                lowestPeriod = lowest?.label ?: ""
            )
            PremiumGateBlurOverlay(
                feature = PremiumFeature.ATTENDANCE_TREND_ANALYSIS,
                title = "Tren Tahunan",
                type = PremiumContentType.STATS_CARD,
                onLockedClick = onUpgrade
            ) {
                ValtevexCard(modifier = Modifier.animateEntrance(index = 5)) {
                    AttendanceYearlyTrendChart(trendData).Content()
                }
            }
        }

        // Year-over-Year comparison
        if (yearData != null && previousYearData != null) {
            // The comparison card is shown only when both the selected year and the previous year
            // have data.
            PremiumGateBlurOverlay(
                feature = PremiumFeature.ATTENDANCE_TREND_ANALYSIS,
                title = "Perbandingan Tahun",
                type = PremiumContentType.STATS_CARD,
                onLockedClick = onUpgrade
            ) {
                YearComparisonContent(currentYear = yearData, previousYear = previousYearData, modifier = Modifier.animateEntrance(index = 11))
            }
        }

        // Aggregate patterns: Session + Day
        if (yearData != null && yearData.monthlyData.isNotEmpty()) {
            // Session patterns are summed over every month of the year, so one session key
            // collects counts from all twelve months when all are present.
            val yearSessionPatterns = aggregateSessionPatterns(yearData.monthlyData)
            if (yearSessionPatterns.isNotEmpty()) {
                PremiumGateBlurOverlay(
                    feature = PremiumFeature.ATTENDANCE_TREND_ANALYSIS,
                    title = "Pola Waktu Sesi",
                    type = PremiumContentType.STATS_CARD,
                    onLockedClick = onUpgrade
                ) {
                    AttendanceSemesterViewSessionPatterns(yearSessionPatterns)()
                }
            }
        }
        // The day-pattern card is checked separately so it can be omitted when no month has
        // parsable day data, even if the session card is shown.
        if (yearData != null && yearData.monthlyData.isNotEmpty()) {
            val yearDayPatterns = aggregateDayPatterns(yearData.monthlyData)
            if (yearDayPatterns.isNotEmpty()) {
                PremiumGateBlurOverlay(
                    feature = PremiumFeature.ATTENDANCE_TREND_ANALYSIS,
                    title = "Pola Hari",
                    type = PremiumContentType.STATS_CARD,
                    onLockedClick = onUpgrade
                ) {
                    AttendanceSemesterViewDayPatterns(yearDayPatterns)()
                }
            }
        }
    }
}

/**
 * Wraps the pattern rows in a standard card. Note that PatternCardContent takes its arguments in
 * the order data, icon, title, which differs from this function's own parameter order.
 */
@Composable
fun PatternCard(
    title: String,
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    data: List<PatternData>
) {
    ValtevexCard {
        PatternCardContent(data, icon, title)
    }
}

/**
 * Full-screen bottom sheet for attendance trend analysis.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StudentAttendanceTrendBottomSheet(
    title: String,
    onDismiss: () -> Unit,
    // Semester data
    semester: Semester?,
    selectedYear: Int,
    semesterData: AttendanceSemester?,
    // Year data
    yearData: AttendanceYear?,
    previousYearData: AttendanceYear?,
    // Premium
    isUnlocked: Boolean,
    onPeriodChange: (AttendancePeriod) -> Unit,
    onYearChange: (Int) -> Unit,
    onSemesterChange: (Semester) -> Unit,
    onUpgrade: () -> Unit
) {
    // Each time the sheet enters composition it opens on the semester period. The period is
    // changed only through onPeriodSelected, which updates it and then notifies the caller.
    var selectedPeriod by remember { mutableStateOf(AttendancePeriod.SEMESTER) }
    // remember has no key, so the semester and year are seeded from the parameters only once.
    // Later changes to semester or selectedYear from the caller do not reset what the sheet is
    // showing.
    var currentSemester by remember { mutableStateOf(semester) }
    var currentYear by remember { mutableStateOf(selectedYear) }

    // skipPartiallyExpanded opens the sheet straight to full height. Sheet gestures are disabled
    // and there is no drag handle, so the sheet closes only through onDismissRequest or the
    // onDismiss passed to the content.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        sheetGesturesEnabled = false,
        containerColor = MaterialTheme.colorScheme.background,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        dragHandle = null
    ){
        // The header navigation lambdas and the chevrons inside each view are separate lambdas
        // with the same logic. Both update the same remembered state, so either path keeps the
        // header and the view in sync.
        StudentAttendanceTrendBottomSheetContent(
            onDismiss = onDismiss,
            selectedPeriod = selectedPeriod,
            onPeriodSelected = {
                selectedPeriod = it
                onPeriodChange(it)
            },
            prevSemester = {
                val prev = currentSemester?.getPrevious()
                if (prev != null) {
                    // The local semester is updated before the caller is told. The caller
                    // refetches semesterData for the new semester; the sheet does not load it.
                    currentSemester = prev
                    // The caller is told only when getPrevious returns a semester, so pressing
                    // back at the first semester changes neither local state nor caller state.
                    onSemesterChange(prev)
                }
            },
            nextSemester = {
                val next = currentSemester?.getNext()
                if (next != null) {
                    // The forward step mirrors the backward one: at the last semester getNext
                    // returns null, and because canGoNextSemester derives from the same call, the
                    // control is also shown as disabled.
                    currentSemester = next
                    onSemesterChange(next)
                }
            },
            canGoNextSemester = currentSemester?.getNext() != null,
            currentSemester = currentSemester,
            semesterData = semesterData,
            isUnlocked = isUnlocked,
            onUpgrade = onUpgrade,
            semesterContent = {
                AttendanceSemesterView(
                    semester = currentSemester ?: semester!!,
                    onPrevious = {
                        val prev = currentSemester?.getPrevious()
                        if (prev != null) {
                            // The in-view back chevron repeats the header logic, so a null from
                            // getPrevious leaves currentSemester unchanged and skips the callback.
                            currentSemester = prev
                            onSemesterChange(prev)
                        }
                    },
                    onNext = {
                        val next = currentSemester?.getNext()
                        if (next != null) {
                            // The in-view forward chevron also guards on getNext, so tapping it
                            // has no effect even if it were enabled at the last semester.
                            currentSemester = next
                            onSemesterChange(next)
                        }
                    },
                    isNextEnabled = currentSemester?.getNext() != null,
                    attendanceSemester = semesterData,
                    isUnlocked = isUnlocked,
                    onUpgrade = onUpgrade
                )
            },
            prevYear = {
                val prev = currentYear - 1
                currentYear = prev
                onYearChange(prev)
            },
            nextYear = {
                val next = currentYear + 1
                currentYear = next
                onYearChange(next)
            },
            currentYear = currentYear,
            yearData = yearData,
            yearContent = {
                AttendanceYearlyView(
                    selectedYear = currentYear,
                    onPrevious = {
                        val prev = currentYear - 1
                        currentYear = prev
                        onYearChange(prev)
                    },
                    onNext = {
                        val next = currentYear + 1
                        currentYear = next
                        onYearChange(next)
                    },
                    isEnabled = true,
                    yearData = yearData,
                    previousYearData = previousYearData,
                    isUnlocked = isUnlocked,
                    onUpgrade = onUpgrade,
                )
            }
        )
    }
}


// ============================================================================
// PATTERN ANALYSIS HELPERS
// ============================================================================

/**
 * Aggregate day-of-week patterns across the given months.
 */
fun aggregateDayPatterns(monthlyData: List<com.valtevex.valtevex.shared.model.MonthlyTrendData>): List<PatternData> {
    // Keys are the raw JSON keys, and each value is a running pair of present and total counts.
    // mutableMapOf keeps insertion order, which decides the order of days that sort as equal.
    val dayMap = mutableMapOf<String, Pair<Int, Int>>() // day -> (present, total)

    // Months whose dayPatterns is null are skipped entirely and add nothing to the counts.
    monthlyData.forEach { month ->
        month.dayPatterns?.let { dayPatterns ->
            try {
                // jsonObject throws if the element is not a JSON object. The catch below then logs
                // the error and skips the rest of that month, but days already added from that
                // month stay in the map.
                val dayObject = dayPatterns.jsonObject
                dayObject.keys.forEach { day ->
                    val dayData = dayObject[day]?.jsonObject
                    // A missing, non-primitive-null or non-integer present or total value counts
                    // as 0, so a day entry without numbers still appears, with a total of 0.
                    val present = dayData?.get("present")?.jsonPrimitive?.intOrNull ?: 0
                    val total = dayData?.get("total")?.jsonPrimitive?.intOrNull ?: 0

                    // Counts for the same key are summed across months. For example, monday at 3
                    // of 4 in one month and 5 of 6 in the next gives 8 of 10, which later becomes
                    // 80.0.
                    val (currentPresent, currentTotal) = dayMap.getOrElse(day) { 0 to 0 }
                    dayMap[day] = (currentPresent + present) to (currentTotal + total)
                }
            } catch (e: Exception) {
                // A parse failure is only printed to standard output. It does not stop aggregation
                // of the other months.
                println("⚠️ Failed to parse day patterns: ${e.message}")
            }
        }
    }

    // Keys that differ only in case, such as Monday and monday, are summed as separate entries but
    // both receive the label Senin, so the same day can appear twice.
    return dayMap.map { (day, counts) ->
        val (present, total) = counts
        // A total of 0 yields a rate of 0.0 instead of dividing by zero, which would give NaN.
        val percentage = if (total > 0) {
            (present.toDouble() / total.toDouble()) * 100
        } else 0.0

        // English weekday names are matched case-insensitively and translated to the labels that
        // dayOrderValue expects. Any other key keeps its text with only the first character
        // uppercased, sorts after Minggu, and keeps insertion order among such keys because
        // sortedBy is stable.
        PatternData(
            label = day.lowercase().let { lowercaseDay ->
                when (lowercaseDay) {
                    "monday" -> "Senin"
                    "tuesday" -> "Selasa"
                    "wednesday" -> "Rabu"
                    "thursday" -> "Kamis"
                    "friday" -> "Jumat"
                    "saturday" -> "Sabtu"
                    "sunday" -> "Minggu"
                    else -> day.replaceFirstChar { it.uppercase() }
                }
            },
            rate = percentage,
            present = present,
            total = total
        )
    }.sortedBy { dayOrderValue(it.label) }
}

/**
 * Aggregate session-time patterns across the given months.
 */
fun aggregateSessionPatterns(monthlyData: List<com.valtevex.valtevex.shared.model.MonthlyTrendData>): List<PatternData> {
    // Works like the day aggregation: raw session keys map to summed present and total counts,
    // kept in insertion order.
    val sessionMap = mutableMapOf<String, Pair<Int, Int>>() // session -> (present, total)

    monthlyData.forEach { month ->
        month.sessionPatterns?.let { sessionPatterns ->
            try {
                // A month whose sessionPatterns is not a JSON object throws here and is skipped by
                // the catch, and sessions added from it before the failure remain counted.
                val sessionObject = sessionPatterns.jsonObject
                sessionObject.keys.forEach { session ->
                    val sessionData = sessionObject[session]?.jsonObject
                    val present = sessionData?.get("present")?.jsonPrimitive?.intOrNull ?: 0
                    val total = sessionData?.get("total")?.jsonPrimitive?.intOrNull ?: 0

                    // Sums per session across months. For example, Pagi at 10 of 12 and then 8 of
                    // 8 gives 18 of 20, which becomes 90.0.
                    val (currentPresent, currentTotal) = sessionMap.getOrElse(session) { 0 to 0 }
                    sessionMap[session] = (currentPresent + present) to (currentTotal + total)
                }
            } catch (e: Exception) {
                println("⚠️ Failed to parse session patterns: ${e.message}")
            }
        }
    }

    // Session keys are not translated. Only keys exactly equal to Pagi, Siang, Sore or Malam get a
    // fixed position; any other key, including a lowercase pagi, sorts last in insertion order.
    return sessionMap.map { (session, counts) ->
        val (present, total) = counts
        val percentage = if (total > 0) {
            (present.toDouble() / total.toDouble()) * 100
        } else 0.0

        // The rate is a percentage from 0 to 100 when present does not exceed total, and 0.0 when
        // total is 0.
        PatternData(
            label = session,
            rate = percentage,
            present = present,
            total = total
        )
    }.sortedBy { sessionOrderValue(it.label) }
}

/** Day ordering helper */
private fun dayOrderValue(label: String): Int = when (label) {
    "Senin" -> 0
    "Selasa" -> 1
    "Rabu" -> 2
    "Kamis" -> 3
    "Jumat" -> 4
    "Sabtu" -> 5
    "Minggu" -> 6
    else -> 7
}

/** Session ordering helper */
private fun sessionOrderValue(label: String): Int = when (label) {
    "Pagi" -> 0
    "Siang" -> 1
    "Sore" -> 2
    "Malam" -> 3
    else -> 4
}
