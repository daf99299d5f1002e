/*
 * Shows one group's attendance for a selected month. It reads the breakdown, loading flag, error
 * and selected year and month from GroupDetailViewModel, and lays them out as summary cards,
 * pattern cards, and classroom and student leaderboards. Remembered local flags decide whether the
 * period picker, the info dialog and the trend bottom sheet are shown. Picking a period goes
 * through model.updatePeriod. A LaunchedEffect keyed on the selected year and month then either
 * loads data or, for a month after the current one, clears it. A future month shows a placeholder
 * instead of any cards.
 */
package com.valtevex.valtevex.ui.screens.group.components.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.rounded.Analytics
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.People
import androidx.compose.material.icons.rounded.School
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.ui.components.AttendanceInfoDialog
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexPlaceholder
import com.valtevex.valtevex.ui.components.LeaderboardItem
import com.valtevex.valtevex.ui.components.MonthYearPickerDialog
import com.valtevex.valtevex.ui.components.TabHeader
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.AverageAttendanceCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.HighestAttendanceCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.KonsistensiPerHariCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.LowestAttendanceCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.PerfectAttendanceCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.PolaKehadiranPerSesiCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.TotalAbsentSessionsCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.TotalPresentSessionsCard
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import com.valtevex.valtevex.ui.screens.group.components.dialogs.GroupAttendanceTrendBottomSheet
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import org.koin.compose.koinInject

/**
 * onNavigateToClassroom receives a classroom id and onNavigateToStudent receives a student id and
 * name, both taken from the ranking entries rather than from LeaderboardItem's own id argument.
 * groupId is only forwarded to the trend sheet, and onPremiumRequired only to the period picker's
 * upgrade action.
 */
@Composable
fun GroupAttendanceSection(
    model: GroupDetailViewModel,
    groupId: String,
    onNavigateToStudent: (String, String) -> Unit,
    onNavigateToClassroom: (String) -> Unit,
    onPremiumRequired: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Used only by the period picker, to tell it whether the user is premium and how many months
    // to offer.
    val subscriptionManager = koinInject<SubscriptionManager>()
    // remember has no keys, so the current year and month are read once when the section enters
    // composition and stay fixed while it stays composed.
    val currentYear =
        remember { Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).year }
    val currentMonth =
        remember { Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).month.number }

    // The model's values are copied into locals once per recomposition, so the effects, the picker
    // and every branch below work from the same snapshot.
    val groupAttendanceBreakdown = model.groupAttendanceBreakdown
    val isLoadingGroupAttendance = model.isLoadingGroupAttendance
    val groupAttendanceError = model.groupAttendanceError
    val selectedYear = model.selectedYear
    val selectedMonth = model.selectedMonth

    // These flags are held with remember rather than rememberSaveable, so any open dialog or sheet
    // closes again if the composable is recreated.
    val isAttendancePeriodPickerOpen = remember { mutableStateOf(false) }
    val isAttendanceInfoOpen = remember { mutableStateOf(false) }
    val isTrendsSheetOpen = remember { mutableStateOf(false) }
    val isRefreshing = remember { mutableStateOf(false) }

    // Compares the selected period with the fixed current one. With current year Y and month 6,
    // (Y, 7) and (Y+1, 1) are future, while (Y, 6) and (Y-1, 12) are not.
    val isFuturePeriod = remember(selectedYear, selectedMonth) {
        selectedYear > currentYear || (selectedYear == currentYear && selectedMonth > currentMonth)
    }

    // Runs on first composition and again on every change of year or month, cancelling the
    // previous run. isFuturePeriod is remembered on the same keys, so it always matches the period
    // that triggered the effect.
    LaunchedEffect(selectedYear, selectedMonth) {
        if (isFuturePeriod) {
            model.clearGroupAttendanceData()
        } else model.loadGroupAttendanceData()
    }

    // Keyed on the loading flag, so this also runs on first composition. Whenever loading is
    // false, it clears the refresh indicator that onRefresh turned on.
    LaunchedEffect(isLoadingGroupAttendance) {
        if (!isLoadingGroupAttendance) {
            isRefreshing.value = false
        }
    }

    // Sets the refresh flag before asking the model for a forced reload, so the effect above can
    // clear it once loading finishes.
    val onRefresh = remember(model) {
        {
            isRefreshing.value = true
            model.loadGroupAttendanceData(forceRefresh = true)
        }
    }

    // Only updates the model and closes the picker. The actual reload or clear comes from the
    // LaunchedEffect keyed on selectedYear and selectedMonth.
    val onAttendanceYearMonthSelected = remember(model) {
        { year: Int, month: Int ->
            model.updatePeriod(year, month)
            isAttendancePeriodPickerOpen.value = false
        }
    }

    if (isAttendancePeriodPickerOpen.value) {
        // Non-premium users get 2 selectable months and premium users get Int.MAX_VALUE, which in
        // effect means no limit. The current year and month are passed so the picker can relate
        // its choices to the present.
        MonthYearPickerDialog(
            selectedYear = selectedYear,
            selectedMonth = selectedMonth,
            currentYear = currentYear,
            currentMonth = currentMonth,
            onDismiss = { isAttendancePeriodPickerOpen.value = false },
            onMonthYearSelected = onAttendanceYearMonthSelected,
            isPremium = subscriptionManager.isPremium(),
            availableMonthsCount = if (subscriptionManager.isPremium()) Int.MAX_VALUE else 2,
            onUpgradeClick = onPremiumRequired
        )
    }

    if (isAttendanceInfoOpen.value) {
        // Closing the dialog only resets the local flag; nothing in the model changes.
        AttendanceInfoDialog(onDismiss = { isAttendanceInfoOpen.value = false })
    }

    // The caller's modifier is extended with full width and 20dp of horizontal padding, and
    // children are spaced 16dp apart.
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Turns months 1 to 12 into Indonesian month names for the header. Any other value gives a
        // title such as "Unknown" followed by the year.
        val localizedAttendanceMonth = when(selectedMonth) {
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
            else -> "Unknown"
        }
        
        // Attendance Header
        TabHeader(
            title = "$localizedAttendanceMonth $selectedYear",
            subtitle = "Kehadiran Siswa",
            onTitleClick = { isAttendancePeriodPickerOpen.value = true },
            onInfoClick = { isAttendanceInfoOpen.value = true }
        )

        // Branch order matters: a future period wins over an error, and an error wins over data.
        // So an error left in the model from an earlier period never shows for a future month.
        if (isFuturePeriod) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(Icons.Default.CalendarMonth, null, modifier = Modifier.size(64.dp), tint = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f))
                Spacer(modifier = Modifier.height(16.dp))
                Text("Periode Belum Tersedia", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(8.dp))
                Text("Data untuk periode ini belum tersedia", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            }
        } else if (groupAttendanceError != null) {
            // The error string from the model is shown exactly as given, in the theme's error
            // colour.
            ValtevexCard {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    Icon(Icons.Default.Error, null, tint = MaterialTheme.colorScheme.error)
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(groupAttendanceError, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
                }
            }
        } else {
            // overview is null while the breakdown is null. The three rows below are still laid
            // out, but they stay empty in that case.
            val overview = groupAttendanceBreakdown?.overview
            
            // Row 1: Average & Highest
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Missing rates fall back to 0f and missing counts to 0. Each card takes
                // weight(1f), so the two share the row equally.
                if (overview != null) {
                    AverageAttendanceCard(
                        percentage = overview.averageAttendanceRate ?: 0f,
                        attended = overview.totalPresentSessions ?: 0,
                        totalSessions = overview.totalSessions ?: 0,
                        students = overview.totalStudents ?: 0,
                        isLoading = isLoadingGroupAttendance,
                        modifier = Modifier.weight(1f)
                    )
                    HighestAttendanceCard(
                        percentage = overview.highestAttendanceRate ?: 0f,
                        subtitle = overview.highestStudentName,
                        isLoading = isLoadingGroupAttendance,
                        modifier = Modifier.weight(1f)
                    )
                }
            }

            // Row 2: Lowest & Perfect
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                if (overview != null) {
                    LowestAttendanceCard(
                        percentage = overview.lowestAttendanceRate ?: 0f,
                        subtitle = overview.lowestStudentName,
                        isLoading = isLoadingGroupAttendance,
                        modifier = Modifier.weight(1f)
                    )
                    // Unlike the cards in the first row, this card and the two in the next row get
                    // overview values without fallback defaults.
                    PerfectAttendanceCard(
                        perfectCount = overview.perfectAttendanceStudents,
                        totalSessions = overview.totalSessions,
                        isLoading = isLoadingGroupAttendance,
                        modifier = Modifier.weight(1f)
                    )
                }
            }

            // Row 3: Present & Absent
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                if (overview != null) {
                    TotalPresentSessionsCard(
                        presentCount = overview.totalPresentSessions,
                        totalSessions = overview.totalSessions,
                        percentage = overview.averageAttendanceRate,
                        isLoading = isLoadingGroupAttendance,
                        modifier = Modifier.weight(1f)
                    )
                    // Only the total absent count comes from the overview. The sick, permission
                    // and absent values passed here are fixed at 0.
                    TotalAbsentSessionsCard(
                        totalAbsent = overview.totalAbsentSessions,
                        sick = 0, permission = 0, absent = 0,
                        isLoading = isLoadingGroupAttendance,
                        modifier = Modifier.weight(1f)
                    )
                }
            }

            // The pattern heading and both pattern cards appear only when a breakdown exists. They
            // are given isSavedMode = false.
            if (groupAttendanceBreakdown != null) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(Icons.Rounded.Analytics, null, tint = MaterialTheme.colorScheme.primary)

                        Text(
                            text = "Breakdown Kehadiran",
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                PolaKehadiranPerSesiCard(
                    patterns = groupAttendanceBreakdown.sessionPatterns,
                    isSavedMode = false
                )
                KonsistensiPerHariCard(
                    patterns = groupAttendanceBreakdown.dayPatterns,
                    isSavedMode = false
                )
            }
            // Classroom Rankings
            val classroomRankings = groupAttendanceBreakdown?.classroomBreakdown
            // The classroom card appears only when the list is non-null and non-empty. It has no
            // loading placeholder, and entries keep the list's order and their own rank values.
            if (!classroomRankings.isNullOrEmpty()) {
                ValtevexCard {
                    Column(
                        modifier = Modifier.padding(vertical = 20.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(Icons.Rounded.School, null, tint = MaterialTheme.colorScheme.primary)
                            Text(
                                text = "Peringkat Per Kelas",
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(modifier = Modifier.weight(1f))
                        }
                        for (stats in classroomRankings) {
                            // The value is cut to one decimal, not rounded. For example, 87.46
                            // becomes 874.6, then 874, then "87.4%"; 90 becomes "90.0%"; and a
                            // null rate becomes "0.0%".
                            val rate = stats.averageAttendanceRate ?: 0f
                            // The click lambda is remembered on the callback and the entry, so it
                            // is rebuilt only when one of them changes. It ignores the id that
                            // LeaderboardItem passes in and navigates with stats.classroomId.
                            LeaderboardItem(
                                rank = stats.rank,
                                name = stats.classroomName,
                                id = stats.classroomId,
                                value = "${(rate * 10).toInt() / 10.0}%",
                                suffix = "",
                                subtitle = "${stats.totalStudents} siswa • ${stats.totalPresentSessions}/${stats.totalSessions} sesi",
                                onClick = remember(onNavigateToClassroom, stats) {
                                    { _: String -> onNavigateToClassroom(stats.classroomId) }
                                }
                            )
                        }
                    }
                }
            }

            // A missing breakdown gives an empty list here, which leads to the empty-state message
            // once loading has finished.
            val topStudents = groupAttendanceBreakdown?.topPerformers ?: emptyList()

            // Student Rankings
            ValtevexCard {
                Column(
                    modifier = Modifier.padding(vertical = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(Icons.Rounded.EmojiEvents, null, tint = MaterialTheme.colorScheme.primary)
                        Text(
                            text = "Peringkat Siswa",
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(modifier = Modifier.weight(1f))
                    }
                    // While loading, three 72dp placeholders replace the student list even if
                    // earlier entries exist.
                    if (isLoadingGroupAttendance) {
                        repeat(3) {
                            ValtevexPlaceholder(Modifier.padding(horizontal = 20.dp, vertical = 4.dp).fillMaxWidth().height(72.dp))
                        }
                    } else if (topStudents.isEmpty()) {
                        // Shown when loading has finished and there are no top performers,
                        // including when the breakdown itself is null.
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(32.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Icon(Icons.Rounded.People, null, modifier = Modifier.size(48.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
                            Text("Belum ada data siswa", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                            Text("Data akan muncul setelah ada kehadiran", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
                        }
                    } else {
                        // Student rates are cut to whole numbers, unlike the one-decimal classroom
                        // rates, so 92.8 shows as "92%". listOfNotNull drops a null classroom
                        // name, leaving just "12/15 sesi" instead of "name • 12/15 sesi". The
                        // remembered click passes the entry's id and name.
                        for (entry in topStudents) {
                            LeaderboardItem(
                                rank = entry.rank,
                                name = entry.studentName,
                                id = entry.studentId,
                                value = "${entry.attendanceRate.toInt()}%",
                                suffix = "",
                                subtitle = "${listOfNotNull(
                                    entry.classroomName,
                                    "${entry.sessionsAttended}/${entry.totalSessions} sesi"
                                ).joinToString(" • ")}",
                                onClick = remember(entry, onNavigateToStudent) {
                                    { _: String -> onNavigateToStudent(entry.studentId, entry.studentName) }
                                }
                            )
                        }
                    }
                }
            }
        }

        // Placed outside the data branches, so the trend button is also shown for future periods
        // and error states.
        ValtevexButton(
            text = "Tren Semester & Tahunan",
            onClick = { isTrendsSheetOpen.value = true },
            modifier = Modifier.fillMaxWidth(),
            icon = Icons.AutoMirrored.Rounded.TrendingUp
        )

        Spacer(modifier = Modifier.height(100.dp))
    }

    // The sheet is composed outside the Column and loads by groupId alone, independent of the
    // selected month. Dismissing it only clears the local flag.
    if (isTrendsSheetOpen.value) {
        GroupAttendanceTrendBottomSheet(
            groupId = groupId,
            onDismiss = { isTrendsSheetOpen.value = false }
        )
    }
}
