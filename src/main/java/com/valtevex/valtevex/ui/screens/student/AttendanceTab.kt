/*
 * Renders a student's monthly attendance tab: a header whose title opens a month/year picker and
 * whose info button opens an explanation dialog, then a column of summary cards and a button
 * leading to trends. The rate, breakdown and details cards each choose among three states in the
 * same order: a skeleton while loading, an empty card when there is no log or the month has no
 * sessions, and the filled card otherwise. Rates are present sessions divided by present plus
 * absent, times 100, truncated to a whole percent. Dialog visibility is local remembered state,
 * while the selected month and year come from the caller and changes are reported back to it.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Analytics
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceByTimeLabel
import com.valtevex.valtevex.shared.model.AttendanceLog
import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.ui.components.AttendanceInfoDialog
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexCardPlaceholder
import com.valtevex.valtevex.ui.components.ValtevexPrimaryButton
import com.valtevex.valtevex.ui.components.MonthYearPickerDialog
import com.valtevex.valtevex.ui.components.TabHeader
import com.valtevex.valtevex.ui.components.getIndonesianMonthName
import com.valtevex.valtevex.ui.theme.getLightColors
import com.valtevex.valtevex.ui.theme.icon
import kotlin.time.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

@Composable
fun AttendanceTab(
    log: AttendanceLog?,
    isLoading: Boolean,
    selectedMonth: Int,
    selectedYear: Int,
    onMonthSelected: (Int, Int) -> Unit,
    logs: List<AttendanceByTimeLabel>?,
    previousLog: AttendanceLog?,
    onTrendClick: (() -> Unit)?,
    unlimited: Boolean,
    onPickerClosed: (() -> Unit)?,
    modifier: Modifier = Modifier
) {
    // Read again on every recomposition; used only to tell the picker which year and month are
    // current.
    val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())

    // Held with remember, so the flag survives recomposition but not a configuration change.
    var showPicker by remember { mutableStateOf(false) }

    var showInfoDialog by remember { mutableStateOf(false) }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Tapping the title raises the picker flag and the info button raises the dialog flag; the
        // dialogs below render only while their flag is true.
        TabHeader(
            title = "${getIndonesianMonthName(selectedMonth)} $selectedYear",
            subtitle = "Kehadiran",
            onTitleClick = { showPicker = true },
            onInfoClick = { showInfoDialog = true }
        )

        if (showPicker) {
            // A choice is forwarded to the caller first, then the picker closes itself. Without
            // unlimited access the picker is given a count of 2 available months, and its upgrade
            // action is wired to onPickerClosed.
            MonthYearPickerDialog(
                selectedYear = selectedYear,
                selectedMonth = selectedMonth,
                currentYear = now.year,
                currentMonth = now.monthNumber,
                onDismiss = { showPicker = false },
                onMonthYearSelected = { first, second ->
                    onMonthSelected(first, second)
                    showPicker = false
                },
                isPremium = unlimited,
                availableMonthsCount = if (unlimited) Int.MAX_VALUE else 2,
                onUpgradeClick = onPickerClosed
            )
        }

        if (showInfoDialog) {
            AttendanceInfoDialog(
                onDismiss = { showInfoDialog = false }
            )
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            AttendanceRateCard(log = log, isLoading = isLoading)

            AttendanceBreakdownCard(log = log, isLoading = isLoading)

            // A null label list becomes an empty one, so this card always receives a list even
            // when the log is present.
            TimeOfDayPatternCard(attendanceLog = log, timeBreakdown = logs.orEmpty(), isLoading = isLoading)

            DayPatternCard(attendanceLog = log, isLoading = isLoading)

            AttendanceDetailsCard(log = log, isLoading = isLoading)

            // Disabled while loading or when no log exists; if onTrendClick is null a tap does
            // nothing.
            ValtevexPrimaryButton(
                text = "Tren Semester & Tahunan",
                onClick = { onTrendClick?.invoke() },
                modifier = Modifier.fillMaxWidth(),
                icon = Icons.Rounded.Analytics,
                isEnabled = !isLoading && log != null
            )
        }

        // Adds 20dp below the cards on top of the column's 16dp spacing.
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Shows a tinted icon beside body text. The icon has no content description, so only the text is
 * announced, and Top alignment keeps the icon beside the first line when the text wraps.
 */
@Composable
fun InsightItem(
    icon: ImageVector,
    text: String,
    color: Color
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = color
        )
        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

@Composable
fun AttendanceRateCard(
    log: AttendanceLog?,
    isLoading: Boolean
) {
    when {
        isLoading -> AttendanceRateCardPlaceholder()
        log == null -> AttendanceRateCardEmpty()
        else -> {
            val totalPresent = log.totalPresent
            // Only present and absent counts form the denominator; no other field of the log
            // affects the rate.
            val total = totalPresent + log.totalAbsent

            // A month with zero sessions shows the empty card instead of 0%, which also keeps the
            // division below from dividing by zero.
            if (total == 0) {
                AttendanceRateCardEmpty()
            } else {
                // Truncated, not rounded: 29 present of 31 gives 93.55, shown as 93. The total > 0
                // branch always holds here because of the guard above.
                val rate =
                    if (total > 0) {
                        (totalPresent.toFloat() / total.toFloat() * 100).toInt()
                    } else 0
                // Checked top down, so bands are 95 and up, 80 to 94, 70 to 79, and below 70; a
                // rate of 93 gets the second message.
                val insight =
                    when {
                        rate >= 95 ->
                            "Sangat baik! Siswa hadir di $totalPresent dari $total sesi bulan ini."
                        rate >= 80 ->
                            "Konsistensi cukup baik. Siswa hadir di $totalPresent dari $total sesi."
                        rate >= 70 ->
                            "Kehadiran perlu ditingkatkan. Dari $total sesi, siswa hadir $totalPresent kali."
                        else ->
                            "Perlu perhatian khusus. Siswa hanya hadir $totalPresent dari $total sesi."
                    }

                ValtevexCard {
                    AttendanceRateContent(
                        rate = rate,
                        insight = insight,
                        log = log
                    )
                }
            }
        }
    }
}

@Composable
fun AttendanceRateCardEmpty() {
    ValtevexCard {
        RateEmptyContent()
    }
}

@Composable
fun AttendanceRateCardPlaceholder() {
    ValtevexCardPlaceholder(
        modifier = Modifier.fillMaxWidth(),
        cardCornerRadius = 24.dp
    ) {
        AttendanceTabSkeletonCard()
    }
}

@Composable
fun AttendanceDetailsCard(log: AttendanceLog?, isLoading: Boolean) {
    when {
        isLoading -> AttendanceDetailsCardPlaceholder()
        log == null -> AttendanceDetailsCardEmpty()
        else -> {
            val totalPresent = log.totalPresent
            val total = totalPresent + log.totalAbsent

            if (total == 0) {
                AttendanceDetailsCardEmpty()
            } else {
                // Same formula as the rate card, so both cards show the same percentage for a
                // given log.
                val rate =
                    if (total > 0) {
                        (totalPresent.toFloat() / total.toFloat() * 100).toInt()
                    } else 0
                ValtevexCard {
                    // The call returns a function that is then applied to the card's content scope
                    // through (this).
                    AttendanceDetailsContent(rate, log, total)(this)
                }
            }
        }
    }
}

@Composable
fun AttendanceDetailsCardEmpty() {
    ValtevexCard {
        DetailsEmptyContent()
    }
}

@Composable
fun AttendanceDetailsCardPlaceholder() {
    ValtevexCardPlaceholder(
        modifier = Modifier.fillMaxWidth(),
        cardCornerRadius = 24.dp
    ) {
        AttendanceTabSkeletonRows()
    }
}

@Composable
fun AttendanceBreakdownCard(log: AttendanceLog?, isLoading: Boolean) {
        when {
        isLoading -> AttendanceBreakdownCardPlaceholder()
        log == null -> AttendanceBreakdownCardEmpty()
        else -> {
            val totalPresent = log.totalPresent
            val totalAbsent = log.totalAbsent
            // Total is computed here only to detect an empty month and to pass as the denominator
            // for each type's share.
            val total = totalPresent + totalAbsent

            if (total == 0) {
                AttendanceBreakdownCardEmpty()
            } else {
                ValtevexCard {
                    // As with the details card, the returned content is invoked with the card's
                    // scope.
                    AttendanceBreakdownContent(log, total)(this)
                }
            }
        }
    }
}

@Composable
fun AttendanceBreakdownCardEmpty() {
    ValtevexCard {
        // The empty content is a member of an object and is invoked with the card's scope, like
        // the filled variant.
        AttendanceBreakdownEmptyContent.content(this)
    }
}

@Composable
fun AttendanceBreakdownCardPlaceholder() {
    ValtevexCardPlaceholder(
        modifier = Modifier.fillMaxWidth(),
        cardCornerRadius = 24.dp
    ) {
        // Same corner radius and full width as the other placeholders, so the skeleton lines up
        // with the cards it replaces.
        AttendanceBreakdownSkeleton.content(this)
    }
}

@Composable
fun AttendanceBreakdownItem(type: AttendanceType, count: Int, total: Int) {
        // Each type's share is truncated separately, so shares can sum below 100: 3 of 7 gives
        // 42.86, shown as 42; a zero total yields 0 instead of dividing.
        val percentage = if (total > 0) {
        ((count.toFloat() / total.toFloat()) * 100).toInt()
    } else 0
    // The type's light palette supplies the icon tint, so each attendance type keeps its own
    // colour.
    val iconColors = type.getLightColors()

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives the icon and description all leftover width, pushing the count and
        // percentage group to the row's end.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = type.icon(),
                contentDescription = null,
                tint = iconColors.contentColor,
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = type.getDescription(),
                style = MaterialTheme.typography.bodyMedium
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The count is bold and the percentage follows in smaller, muted text, e.g. "5 sesi
            // (42%)".
            Text(
                text = "$count sesi",
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = "($percentage%)",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Lays out a muted label, a faded dot separator and a semibold value in one row; textAlign applies
 * only to the value text.
 */
@Composable
fun StatRow(
    label: String,
    value: String,
    textAlign: androidx.compose.ui.text.style.TextAlign =
        androidx.compose.ui.text.style.TextAlign.Start
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // The separator uses the muted label colour at half alpha so it recedes behind both label
        // and value.
        Text(
            text = "•",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
        )
        Text(
            text = value,
            style = MaterialTheme.typography.bodySmall,
            fontWeight = FontWeight.SemiBold,
            textAlign = textAlign,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}
