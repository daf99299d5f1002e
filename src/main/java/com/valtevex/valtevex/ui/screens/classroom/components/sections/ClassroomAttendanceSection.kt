/*
 * Renders a classroom's monthly attendance recap as a Compose section that holds almost no data of
 * its own. Every figure, loading flag and error comes from the caller, as does the visibility of
 * two of the three dialogs, and every user action goes back out through a callback. The header
 * always shows the selected month and year. Below it, one of three states appears: a placeholder
 * when the selected month lies after the current one, an error card when errorMessage is non-null,
 * or otherwise the stat cards, the session and day pattern cards, the paged student ranking and a
 * trend button. This code never changes selectedYear, selectedMonth or the leaderboard list
 * itself; those only change when the caller recomposes it with new values.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.sections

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
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.rounded.Analytics
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.People
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.model.AttendanceLeaderboardEntry
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.ui.components.AttendanceInfoDialog
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexPlaceholder
import com.valtevex.valtevex.ui.components.ValtevexTextButton
import com.valtevex.valtevex.ui.components.LeaderboardItem
import com.valtevex.valtevex.ui.components.MonthYearPickerDialog
import com.valtevex.valtevex.ui.components.TabHeader
import com.valtevex.valtevex.ui.components.getIndonesianMonthName
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.AverageAttendanceCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.HighestAttendanceCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.KonsistensiPerHariCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.LowestAttendanceCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.PerfectAttendanceCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.PolaKehadiranPerSesiCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.TotalAbsentSessionsCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.TotalPresentSessionsCard
import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.LeaderboardInfoDialog

import kotlin.time.Clock

import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime

import org.koin.compose.koinInject

/**
 * Parameters fall into recap inputs (breakdown, loading and error state, month selection, dialog
 * flags and their dismiss callbacks) and leaderboard inputs (the entries shown so far, paging
 * flags and the total count). A null breakdown with isLoading false still shows the stat cards
 * with zero or null values, because the recap branch depends only on the month and on
 * errorMessage. onDismissed is not used to dismiss this section; it is passed to the month picker
 * as its upgrade action.
 */
@Composable
fun ClassroomAttendanceSection(
    title: String,
    // Rekap
    breakdown: ClassroomAttendanceBreakdown?,
    isLoading: Boolean,
    errorMessage: String?,
    selectedYear: Int,
    selectedMonth: Int,
    onMonthYearSelected: (Int, Int) -> Unit,
    onBack: () -> Unit,
    onMonthPickerDismiss: () -> Unit,
    showMonthYearPicker: Boolean,
    onInfoClick: () -> Unit,
    onAttendanceInfoDismiss: () -> Unit,
    showAttendanceInfo: Boolean,
    onTrendClick: () -> Unit,
    onNavigateToStudent: (String) -> Unit,
    // Leaderboard
    attendanceLeaderboard: List<AttendanceLeaderboardEntry>,
    isLoadingMore: Boolean,
    hasMoreLeaderboard: Boolean,
    totalLeaderboardStudents: Int,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit = {},

    onDismissed: () -> Unit = {},
    modifier: Modifier = Modifier
){
    // Visibility of the ranking info dialog, the only dialog owned here rather than by the caller.
    // It starts false and resets whenever this section leaves composition, since plain remember
    // does not keep state past that.
    var showLeaderboardInfo by remember { mutableStateOf(false) }

    // isPremium() is queried twice below while the picker is open: once for the premium flag and
    // once for the month limit.
    val subscriptionManager = koinInject<SubscriptionManager>()
    // The current year and month are read from the system clock in the device time zone on first
    // composition and then kept across recompositions. A section left open across a month boundary
    // keeps comparing against the month in which it was first composed.
    val currentYear = remember { Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).year }
    // month.number runs from 1 for January to 12 for December, so selectedMonth is compared on
    // that scale below.
    val currentMonth = remember { Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).month.number }
    // Recomputed only when the selection changes. Any year later than the current one counts as
    // future; within the current year only a later month does. Example: with current year Y and
    // month 3, the selections (Y, 4) and (Y+1, 1) are future, while (Y, 3) and (Y−1, 12) are not,
    // so the current month itself still shows data.
    val isFutureMonth = remember(selectedYear, selectedMonth) {
        selectedYear > currentYear || (selectedYear == currentYear && selectedMonth > currentMonth)
    }

    // The picker exists only while the caller's flag is true. A choice is first reported through
    // onMonthYearSelected and then closed with onMonthPickerDismiss, so the caller receives the
    // new period before the dialog is hidden. Non-premium users get an available month count of 2,
    // and the picker also receives the current year and month.
    if (showMonthYearPicker) {
        MonthYearPickerDialog(
            selectedYear = selectedYear,
            selectedMonth = selectedMonth,
            currentYear = currentYear,
            currentMonth = currentMonth,
            onDismiss = onMonthPickerDismiss,
            onMonthYearSelected = { year, month ->
                onMonthYearSelected(year,month)
                onMonthPickerDismiss()
            },
            isPremium = subscriptionManager.isPremium(),
            // Premium users are not limited in how many months they can pick
            availableMonthsCount = if (subscriptionManager.isPremium()) Int.MAX_VALUE else 2,
            onUpgradeClick = onDismissed
        )
    }

    // Shown and closed purely through the caller's flag and callback; nothing in this function
    // sets that flag.
    if (showAttendanceInfo) {
        AttendanceInfoDialog(
            onDismiss = onAttendanceInfoDismiss
        )
    }

    // Closing only clears the local flag; nothing is reported to the caller.
    if (showLeaderboardInfo) {
        LeaderboardInfoDialog(
            onDismiss = { showLeaderboardInfo = false }
        )
    }

    // The outer column puts 16dp between its direct children, so spacers inside the branches add
    // to that gap rather than replace it.
    Column(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The title is getIndonesianMonthName(selectedMonth) followed by the year. Tapping the
        // title calls onBack and the info icon calls onInfoClick; the month picker appears only
        // when the caller sets showMonthYearPicker.
        TabHeader(
            title = "${getIndonesianMonthName(selectedMonth)} $selectedYear",
            subtitle = "Kehadiran",
            onTitleClick = onBack,
            onInfoClick = onInfoClick
        )

        // The future-month placeholder takes precedence over everything else: errorMessage,
        // isLoading and breakdown are ignored, and no stats, ranking or trend button are composed.
        if (isFutureMonth) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 32.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    Icons.Rounded.CalendarMonth,
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    tint = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f)
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    "Periode Belum Tersedia",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    "Data untuk periode ini belum tersedia",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        } else {
            // A non-null errorMessage replaces the whole recap, including the ranking and the
            // trend button, with a single error card.
            if (errorMessage != null) {
                ValtevexCard {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(Icons.Default.Error, contentDescription = null, tint = MaterialTheme.colorScheme.error)
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(text = errorMessage ?: "Terjadi kesalahan", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }else{
                // overview is null whenever breakdown is null, and each card below then gets a
                // fallback. The average, highest and lowest cards receive 0 or 0f, while the
                // perfect, present and absent totals keep null.
                val overview = breakdown?.overview
                // Each row splits its width evenly between two cards through weight(1f), with 12dp
                // between them.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Without an overview this card shows a rate of 0f with 0 of 0 sessions and 0
                    // students.
                    AverageAttendanceCard(
                        percentage = overview?.averageAttendanceRate ?: 0f,
                        attended = overview?.totalPresentSessions ?: 0,
                        totalSessions = overview?.totalSessions ?: 0,
                        students = overview?.totalStudents ?: 0,
                        isLoading = isLoading,
                        modifier = Modifier.weight(1f)
                    )
                    // Highest rate, with the student name as its subtitle; the name stays null
                    // when overview is missing.
                    HighestAttendanceCard(
                        percentage = overview?.highestAttendanceRate ?: 0f,
                        subtitle = overview?.highestStudentName,
                        isLoading = isLoading,
                        modifier = Modifier.weight(1f)
                    )
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Lowest rate and its student name, with the same fallbacks as the highest
                    // card.
                    LowestAttendanceCard(
                        percentage = overview?.lowestAttendanceRate ?: 0f,
                        subtitle = overview?.lowestStudentName,
                        isLoading = isLoading,
                        modifier = Modifier.weight(1f)
                    )
                    // Count of students with perfect attendance, passed together with the session
                    // count; both are null without an overview.
                    PerfectAttendanceCard(
                        perfectCount = overview?.perfectAttendanceStudents,
                        totalSessions = overview?.totalSessions,
                        isLoading = isLoading,
                        modifier = Modifier.weight(1f)
                    )
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Its percentage is averageAttendanceRate, the same value the average card
                    // shows, rather than a ratio computed here from present and total sessions.
                    TotalPresentSessionsCard(
                        presentCount = overview?.totalPresentSessions,
                        totalSessions = overview?.totalSessions,
                        percentage = overview?.averageAttendanceRate,
                        isLoading = isLoading,
                        modifier = Modifier.weight(1f)
                    )
                    // The total absent count stays nullable, while each of the three absence kinds
                    // from absenceBreakdown defaults to 0. They are not summed here, so the total
                    // comes only from overview.
                    TotalAbsentSessionsCard(
                        totalAbsent = overview?.totalAbsentSessions,
                        sick = breakdown?.absenceBreakdown?.totalSickLeave ?: 0,
                        permission = breakdown?.absenceBreakdown?.totalPersonalLeave ?: 0,
                        absent = breakdown?.absenceBreakdown?.totalUnexcused ?: 0,
                        isLoading = isLoading,
                        modifier = Modifier.weight(1f)
                    )
                }

                // ==================== BREAKDOWN KEHADIRAN ====================
                if (breakdown != null || isLoading) {
                    // This heading and the two pattern cards after it are composed only when a
                    // breakdown exists or a load is in progress. During a load with no breakdown,
                    // both cards receive empty lists, and both always get isSavedMode false.
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // This 8dp sits on top of the outer column's 16dp spacing, setting the
                        // heading further from the stat cards.
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                Icons.Rounded.Analytics,
                                contentDescription = null,
                                tint = MaterialTheme.colorScheme.primary
                            )
                            Text("Breakdown Kehadiran", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                        }
                    }

                    // Pola Kehadiran Per Sesi
                    PolaKehadiranPerSesiCard(
                        patterns = breakdown?.sessionPatterns ?: emptyList(),
                        isSavedMode = false
                    )

                    // Konsistensi Per Hari
                    KonsistensiPerHariCard(
                        patterns = breakdown?.dayPatterns ?: emptyList(),
                        isSavedMode = false
                    )
                }

                // ==================== ATTENDANCE LEADERBOARD ====================
                ValtevexCard{
                    // The ranking card appears whenever the recap is shown, whether or not a
                    // breakdown exists, and reads only the leaderboard parameters.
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
                            Icon(
                                Icons.Rounded.EmojiEvents,
                                contentDescription = null,
                                tint = MaterialTheme.colorScheme.primary
                            )
                            Text(
                                "Peringkat Siswa",
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(modifier = Modifier.weight(1f))
                            // Sets the local flag that shows the ranking info dialog declared
                            // above; its content comes from attendanceRankingInfoIcon.
                            IconButton(
                                onClick = { showLeaderboardInfo = true },
                                modifier = Modifier.size(32.dp)
                            ) { attendanceRankingInfoIcon() }
                        }

                        // isLoading is checked first, so while it is true three 72dp placeholders
                        // replace the list even if entries are already present. isLoadingMore does
                        // not trigger this branch.
                        if (isLoading) {
                            repeat(3) {
                                ValtevexPlaceholder(modifier = Modifier.padding(vertical = 4.dp, horizontal = 20.dp).fillMaxWidth().height(72.dp))
                            }
                        } else if (attendanceLeaderboard.isEmpty()) {
                            // Empty state, shown only once loading has ended with no entries.
                            Column(
                                modifier = Modifier.fillMaxWidth().padding(32.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Icon(Icons.Rounded.People, contentDescription = null, modifier = Modifier.size(48.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
                                Text("Belum ada data siswa", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onSurface)
                                Text("Data akan muncul setelah ada kehadiran", style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onSurfaceVariant)
                            }
                        } else {
                            // Rows appear in list order, with each rank taken from the entry
                            // rather than from its position. The rate is truncated by toInt(), so
                            // 87.9 appears as 87%, and the subtitle shows attended over total
                            // sessions.
                            attendanceLeaderboard.forEach { entry ->
                                LeaderboardItem(
                                    rank = entry.rank,
                                    name = entry.studentName,
                                    id = entry.studentId,
                                    value = "${entry.attendanceRate.toInt()}%",
                                    suffix = "",
                                    subtitle = "${entry.sessionsAttended}/${entry.totalSessions} sesi",
                                    onClick = onNavigateToStudent
                                )
                            }

                            // The button stays visible while isLoadingMore is true even when
                            // hasMoreLeaderboard is false. It is disabled during that time, so
                            // onLoadMore cannot fire again until the load ends.
                            if (hasMoreLeaderboard || isLoadingMore) {
                                Spacer(modifier = Modifier.height(8.dp))
                                // The label shows totalLeaderboardStudents, the full class count,
                                // not the number of entries currently listed.
                                ValtevexTextButton(
                                    text = if (isLoadingMore) "Memuat..." else "Lihat Semua ($totalLeaderboardStudents siswa)",
                                    onClick = onLoadMore,
                                    enabled = !isLoadingMore,
                                    icon = Icons.Rounded.KeyboardArrowDown,
                                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp)
                                )
                            }
                        }
                    }
                }

                // Navigation to trends is left entirely to onTrendClick; no month or year is
                // passed with it.
                ValtevexButton(
                    text = "Tren Semester & Tahunan",
                    onClick = onTrendClick,
                    modifier = Modifier.fillMaxWidth(),
                    icon = Icons.AutoMirrored.Rounded.TrendingUp
                )

                // Adds 60dp of trailing space after the trend button, present only in the recap
                // branch.
                Spacer(modifier = Modifier.height(60.dp))
            }
        }
    }
}
