/*
 * Builds the body of a bottom sheet that shows attendance trends for one classroom. It has a title
 * row with a close button, a period switch, and a semester or year navigator that depends on the
 * period. Below these, a lazy list shows either a spinner, an error state, or the data cards: the
 * status breakdown, the monthly chart, the absence leaderboard and a premium-guarded card. Every
 * piece of data arrives as a caller-owned MutableState that is read during composition, so any
 * outside change to those holders recomposes the sheet. The sheet writes only to selectedPeriod,
 * selectedSemester and selectedYear; whatever observes them must refresh the loading, error and
 * data states before the list changes.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester

/**
 * The class keeps references to state holders rather than snapshots of their values. Each
 * recomposition therefore reads the latest contents, and filter choices made here reach the caller
 * through the same holders.
 */
class ClassroomAttendanceTrendBottomSheetContent(
    private val onUpgradeClick: () -> Unit,
    private val attendanceRepository: AttendanceRepository,
    private val classroomId: String,
    private val onNavigateToStudent: (String) -> Unit,
    private val onDismiss: () -> Unit,
    private val selectedPeriod: MutableState<Period>,
    private val selectedSemester: MutableState<Semester>,
    private val selectedYear: MutableState<Int>,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val breakdown: MutableState<AttendanceBreakdown?>,
    private val monthlyData: MutableState<List<MonthlyAttendance>>,
    private val trendLeaderboard: MutableState<List<StudentAbsenceStats>>,
    private val isLoadingLeaderboard: MutableState<Boolean>,
    private val isLoadingMoreLeaderboard: MutableState<Boolean>,
    private val hasMoreLeaderboard: MutableState<Boolean>,
    private val totalLeaderboardStudents: MutableState<Int>
) {

    /**
     * Composable entry point that draws its own Column, filling the available space, with 20dp
     * vertical padding and 16dp gaps between sections.
     */
    @Composable
    fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier
                .padding(vertical = 20.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween places the title at the start and the close button at the end of the
            // row.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "Tren Kehadiran",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
                // Closing only calls onDismiss, so whether the sheet is shown stays with the
                // caller.
                ValtevexCloseButton(onClick = onDismiss)
            }

            // Segmented Period Selection
            ValtevexSegmentedControl(
                options = Period.entries.take(2),
                selectedOption = selectedPeriod.value,
                onOptionSelected = { period ->
                    selectedPeriod.value = period
                },
                getLabel = { it.label },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
            )

            // Contextual Filters
            when (selectedPeriod.value) {
                // The segmented control offers only the first two Period entries. The when block
                // shows a navigator only for SEMESTER or YEARLY, and any other value reaching
                // selectedPeriod shows nothing.
                Period.SEMESTER -> {
                    // Changing the semester writes straight into the shared holder, which causes
                    // the caller's observers and this sheet to recompose.
                    SemesterNavigator(
                        currentSemester = selectedSemester.value,
                        onSemesterChange = { selectedSemester.value = it },
                        modifier = Modifier.padding(horizontal = 20.dp)
                    )
                }
                Period.YEARLY -> {
                    // The year is a plain Int here, and the navigator sets the new value through
                    // onYearChange.
                    YearNavigator(
                        currentYear = selectedYear.value,
                        onYearChange = { selectedYear.value = it },
                        modifier = Modifier.padding(horizontal = 20.dp)
                    )
                }
                else -> { }
            }

            // The list's branches exclude one another, and loading wins. If isLoading is true, an
            // errorMessage that is already set stays hidden until loading ends.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                if (isLoading.value) {
                    item {
                        // The fixed 200dp box keeps the sheet from collapsing while the spinner is
                        // shown.
                        Box(Modifier.fillMaxWidth().height(200.dp), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                        }
                    }
                } else if (errorMessage.value != null) {
                    item {
                        // This branch is reached only when errorMessage is non-null, so the
                        // message itself becomes the description.
                        GlassEmptyState(
                            title = "Terjadi Kesalahan",
                            description = errorMessage.value ?: "Gagal mengambil data kehadiran.",
                            actionLabel = "Coba Lagi",
                            onAction = { }
                        )
                    }
                } else {
                    // All the cards go into one lazy item, so they are laid out and scrolled as a
                    // single block rather than as separate list entries.
                    item {
                        GlassCard(modifier = Modifier.fillMaxWidth()) {
                            Column(
                                modifier = Modifier.padding(20.dp),
                                verticalArrangement = Arrangement.spacedBy(20.dp)
                            ) {
                                // Daily Breakdown
                                Text(
                                    "Distribusi Kehadiran",
                                    style = MaterialTheme.typography.titleMedium,
                                    fontWeight = FontWeight.Bold
                                )

                                // The let block produces Unit from its if/else, so the elvis empty
                                // state appears only when breakdown is null. A zero total is
                                // handled inside the block. Example: present 18, absent 1, late 1,
                                // excused 0 gives total 20 and rates 0.9, 0.05, 0.05 and 0.0.
                                breakdown.value?.let { data ->
                                    val total = data.present + data.absent + data.late + data.excused
                                    // Checking that the total is positive avoids dividing by zero,
                                    // which for Float would give NaN rates.
                                    if (total > 0) {
                                        DailyAnalyticsBreakdown(
                                            presentRate = data.present.toFloat() / total.toFloat(),
                                            presentCount = data.present,
                                            absentRate = data.absent.toFloat() / total.toFloat(),
                                            absentCount = data.absent,
                                            lateRate = data.late.toFloat() / total.toFloat(),
                                            lateCount = data.late,
                                            excusedRate = data.excused.toFloat() / total.toFloat(),
                                            excusedCount = data.excused
                                        )
                                    } else {
                                        // A breakdown whose four counts sum to zero shows the same
                                        // empty state as a missing breakdown.
                                        GlassEmptyState(
                                            title = "Belum Ada Data",
                                            description = "Belum ada data kehadiran semester ini."
                                        )
                                    }
                                } ?: GlassEmptyState(
                                    title = "Belum Ada Data",
                                    description = "Belum ada data kehadiran semester ini."
                                )
                            }
                        }

                        // Monthly trend chart
                        monthlyData.value.takeIf { it.isNotEmpty() }?.let { mData ->
                            GlassCard(modifier = Modifier.padding(top = 16.dp)) {
                                // This card appears only when the monthly list is non-empty.
                                // Because the let block returns Unit, the elvis empty state below
                                // is used only when takeIf gives null.
                                Column(modifier = Modifier.padding(20.dp)) {
                                    // The chart is always drawn expanded, with a 200dp base
                                    // height.
                                    AttendanceTrendChart(baseHeight = 200.dp, isAccordionExpanded = true, monthlyData = mData)
                                }
                            }
                        } ?: GlassEmptyState(
                            title = "Belum Ada Data",
                            description = "Belum ada data bulanan."
                        )

                        // Student Leaderboard Accordion
                        GlassAccordion(
                            title = "Siswa Paling Sering Absen",
                            icon = Icons.Default.Person,
                            modifier = Modifier.padding(top = 16.dp)
                        ) {
                            // A tap passes only the student's studentId on to onNavigateToStudent.
                            // The loading flags, the hasMore flag and the total come straight from
                            // the caller's state holders.
                            AbsentLeaderboard(
                                students = trendLeaderboard.value,
                                onStudentClick = { student -> onNavigateToStudent(student.studentId) },
                                isLoading = isLoadingLeaderboard.value,
                                isLoadingMore = isLoadingMoreLeaderboard.value,
                                hasMore = hasMoreLeaderboard.value,
                                totalStudents = totalLeaderboardStudents.value
                            )
                        }

                        // The guard always receives isPremium = false and isMinimalTrigger = true,
                        // and its upgrade action is forwarded to onUpgradeClick.
                        PremiumFeatureGuard(
                            isPremium = false,
                            featureName = "Performance Insights",
                            description = "AI analyzes student performance patterns and suggests improvement strategies based on attendance and scores.",
                            onUpgradeClick = onUpgradeClick,
                            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                            isMinimalTrigger = true
                        ) {
                            // This is the content handed to the guard: a full-width card with
                            // fixed text.
                            GlassCard(modifier = Modifier.fillMaxWidth()) {
                                Text(
                                    text = "Simulated Premium Content Access",
                                    modifier = Modifier.padding(20.dp)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
