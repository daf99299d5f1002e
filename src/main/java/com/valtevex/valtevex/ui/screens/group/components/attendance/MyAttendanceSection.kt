/*
 * Renders one member's attendance summary for a single month from a MemberAttendanceBreakdown that
 * may be null. All state is hoisted to the caller: the selected year and month, loading and error
 * flags, and the visibility of both dialogs. Every interaction is reported back through callbacks
 * rather than changed here. Missing breakdown values fall back to zero or false, so the stat and
 * pattern cards always render, and isLoading decides whether they show placeholders. The month
 * picker and the info alert are composed alongside the main column whenever their flags are true.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.Error
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.MemberAttendanceBreakdown
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.MonthYearPickerDialog
import com.valtevex.valtevex.ui.components.TabHeader
import com.valtevex.valtevex.ui.components.getIndonesianMonthName
import kotlin.time.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime

@Composable
fun MyAttendanceSection(
    breakdown: MemberAttendanceBreakdown?,
    isLoading: Boolean,
    errorMessage: String?,
    year: Int,
    month: Int,
    onMonthChange: (Int, Int) -> Unit,
    onBackClick: () -> Unit,
    onDismissMonthPicker: () -> Unit,
    showMonthPicker: Boolean,
    onMonthClick: () -> Unit,
    onDismissAlert: () -> Unit,
    showAlert: Boolean,
    onViewTrendClick: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier
) {
    var isEntranceFinished by remember { mutableStateOf(false) }
    // Marks the entrance as finished once loading is done
    LaunchedEffect(isLoading) {
        if (!isLoading) {
            isEntranceFinished = true
        }
    }

    // Both values are read from the system clock in the device's default time zone and kept with
    // remember for the lifetime of this composition. They are then passed to the picker as the
    // current year and month.
    val currentYear = remember { Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).year }
    // Month.number yields 1 to 12, the same range the caller's month parameter is compared against
    // in the picker.
    val currentMonth = remember { Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).month.number }

    if (showMonthPicker) {
        // The picker receives the selected year and month positionally, followed by the current
        // year and month.
        MonthYearPickerDialog(
            year, month, currentYear, currentMonth,
            onDismiss = onDismissMonthPicker,
            onMonthYearSelected = { y, m -> onMonthChange(y, m); onDismissMonthPicker() }
        )
    }

    // The header's info button: what this tab shows. Both "Mengerti" and an outside dismiss call
    // onDismissAlert; the dialog has no other action.
    if (showAlert) {
        AlertDialog(
            onDismissRequest = onDismissAlert,
            confirmButton = { TextButton(onClick = onDismissAlert) { Text("Mengerti") } },
            icon = { Icon(imageVector = Icons.Rounded.CalendarMonth, contentDescription = null) },
            title = { Text("Tentang Kehadiran Saya") },
            text = {
                Text(
                    "Halaman ini menampilkan analisa kehadiran personal Anda di group ini.\n\n" +
                        "\u2022 Tingkat Kehadiran: Persentase kehadiran Anda\n" +
                        "\u2022 Pola Kehadiran: Analisa per sesi dan hari\n" +
                        "\u2022 Streak: Berapa hari berturut-turut Anda hadir\n" +
                        "\u2022 Jadwal Hari Ini: Sesi yang perlu Anda hadiri\n\n" +
                        "Kehadiran dihitung per SESI, bukan per hari."
                )
            }
        )
    }

    // The caller's modifier is applied first, so the 20dp horizontal inset and fillMaxSize sit
    // inside whatever constraints the caller adds.
    Column(modifier = modifier.padding(horizontal = 20.dp).fillMaxSize(), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
        // The title is the helper's month name followed by a space and the year, so month 3 of
        // 2024 becomes getIndonesianMonthName(3) plus " 2024". Tapping the month only calls
        // onMonthClick, and the caller must set showMonthPicker for the picker to appear.
        TabHeader(getIndonesianMonthName(month) + " " + year.toString(), "Kehadiran Saya", onBackClick, onMonthClick)

        // The error card is placed above the stat cards but does not replace them. Those cards
        // still render with their zero fallbacks, and the retry button only invokes onRetry.
        if (errorMessage != null) {
            ValtevexCard {
                Column(modifier = Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(imageVector = Icons.Rounded.Error, contentDescription = null, tint = MaterialTheme.colorScheme.error)
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = errorMessage, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium,
                    )
                    Spacer(Modifier.height(8.dp))
                    TextButton(onClick = onRetry) { Text("Coba Lagi") }
                }
            }
        }
        // IntrinsicSize.Max, combined with fillMaxHeight on each card, stretches both cards to the
        // taller one's height. Each weight(1f) splits the width equally after the 12dp gap.
        Row(
            modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The rate stays null when there is no overview, whereas the session counts fall back
            // to 0.
            MyAttendanceRateCard(
                rate = breakdown?.overview?.attendanceRate,
                totalSessions = breakdown?.overview?.totalSessions ?: 0,
                presentSessions = breakdown?.overview?.presentSessions ?: 0,
                isLoading = isLoading,
                modifier = Modifier.weight(1f).fillMaxHeight()
            )
            MyPresentSessionsCard(
                present = breakdown?.overview?.presentSessions ?: 0,
                total = breakdown?.overview?.totalSessions ?: 0,
                isLoading = isLoading,
                modifier = Modifier.weight(1f).fillMaxHeight()
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The absent count and the total share the same overview, so both become 0 together
            // when the breakdown is null.
            MyAbsentSessionsCard(
                absent = breakdown?.overview?.absentSessions ?: 0,
                total = breakdown?.overview?.totalSessions ?: 0,
                isLoading = isLoading,
                modifier = Modifier.weight(1f).fillMaxHeight()
            )
            // The badge receives false for isPerfect whenever the overview is absent, including
            // while loading.
            PerfectAttendanceBadgeCard(
                total = breakdown?.overview?.totalSessions ?: 0,
                modifier = Modifier.weight(1f).fillMaxHeight(),
                isPerfect = breakdown?.overview?.perfectAttendance ?: false,
                isLoading = isLoading
            )
        }

        Text(
            text = "Analisa Personal", modifier = Modifier.padding(horizontal = 20.dp).padding(top = 8.dp),
            color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium
        )
        // The session and day patterns are passed as nullable values with the loading flag,
        // leaving the empty case to each card.
        MySessionPatternsCard(
            breakdown?.sessionPatterns, isLoading
        )
        MyDayPatternsCard(
            breakdown?.dayPatterns, isLoading
        )
        // Unlike the cards above, this card receives no isLoading flag. excusedCount adds sick
        // leave to personal leave, with each counting 0 when missing, so 2 sick plus 1 personal
        // gives 3.
        MyAbsencePatternsCard(
            absentCount = breakdown?.overview?.absentSessions ?: 0,
            lateCount = 0,
            excusedCount = (breakdown?.absenceBreakdown?.totalSickLeave ?: 0) + (breakdown?.absenceBreakdown?.totalPersonalLeave ?: 0),
            totalSessions = breakdown?.overview?.totalSessions ?: 0
        )

        // The full trend view is opened only through onViewTrendClick. This screen does not
        // navigate on its own.
        ValtevexButton(text = "Lihat Tren Lengkap", onClick = onViewTrendClick, leadingIcon = Icons.AutoMirrored.Rounded.TrendingUp, fullWidth = true)
        Spacer(modifier = Modifier.height(130.dp))
    }
}
