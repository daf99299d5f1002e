/*
 * Shows a bottom sheet for building and sharing a group report for a chosen month, semester or
 * year. The main composable gets its services from the current Koin scope and reads its data from
 * the view model. It keeps the selected period in MutableState objects, and any change to them
 * triggers a reload through the view model. It then passes everything to GroupShareReportContent.
 * GroupPeriodNavigator moves the selection backwards or forwards but stops at the current period,
 * and buildGroupReportData turns the nullable breakdowns into a ReportData.Group in which every
 * missing value becomes zero, empty or null.
 */
package com.valtevex.valtevex.ui.components.share

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceDayData
import com.valtevex.valtevex.shared.model.AttendanceTimeData
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupBreakdown
import com.valtevex.valtevex.shared.model.GroupClassroomAttendanceRankingData
import com.valtevex.valtevex.shared.model.GroupClassroomRankingData
import com.valtevex.valtevex.shared.model.GroupClassroomSummary
import com.valtevex.valtevex.shared.model.GroupReportData
import com.valtevex.valtevex.shared.model.GroupStudentAttendanceRankingData
import com.valtevex.valtevex.shared.model.GroupStudentAttentionData
import com.valtevex.valtevex.shared.model.GroupStudentNeedingAttention
import com.valtevex.valtevex.shared.model.GroupStudentRankingData
import com.valtevex.valtevex.shared.model.GroupTopPerformer
import com.valtevex.valtevex.shared.model.ReportData
import com.valtevex.valtevex.shared.model.ReportMetadata
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.share.ShareService
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.screens.group.GroupDetailUiState
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import kotlin.time.Instant
import org.koin.compose.currentKoinScope

// ═════════════════════════════════════════════════════════════════════════════
// Main Bottom Sheet
// ═════════════════════════════════════════════════════════════════════════════

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupShareReportBottomSheet(
    model: GroupDetailViewModel,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both lookups are remembered with the scope as the key, so they run again only when the Koin
    // scope changes, not on every recomposition.
    val koinScope = currentKoinScope()
    val shareService = remember(koinScope) { koinScope.get<ShareService>() }
    val repository = remember(koinScope) { koinScope.get<MemorizationRepository>() }
    // Created once and passed down, so any snackbar shown by the content outlives recompositions
    // of this sheet.
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // These values are read from the model when this function composes, so the content receives
    // new values only after this function recomposes.
    val uiState = model.uiState
    val pointsBreakdown = model.pointsBreakdown
    val topPerformers = model.pointsTopPerformers
    val classroomBreakdown = model.pointsClassrooms
    val studentsNeedingAttention = model.pointsStudentsNeedingAttention
    val pointsMonthlyAchievement = model.pointsAchievement
    val groupAttendance = model.groupAttendanceBreakdown
    val isLoadingPoints = model.isLoadingPoints
    val isLoadingAttendance = model.isLoadingGroupAttendance
    // Passed down as a MutableState rather than a plain Boolean, so the content can set and clear
    // the flag itself.
    val isSharing = remember { mutableStateOf(false) }

    // Computed once for the life of the sheet, so "today" stays fixed while the sheet is open,
    // even if the date changes in the meantime.
    val today = remember {
        val nowMs = Clock.System.now().toEpochMilliseconds()
        Instant.fromEpochMilliseconds(nowMs).toLocalDateTime(TimeZone.currentSystemDefault())
    }
    val currentYear = remember { today.year }
    val currentMonth = remember { today.monthNumber }
    // Months 1 to 6 give semester 1 and months 7 to 12 give semester 2. For example, September
    // 2025 gives ShareSemester(2025, 2).
    val currentSemester = remember { ShareSemester(currentYear, if (currentMonth <= 6) 1 else 2) }

    // The selection starts on the current month of the current year. These states are handed to
    // the content, which writes to them, and their values are the keys of the effect below.
    val selectedType = remember { mutableStateOf(ReportPeriodType.MONTHLY) }
    val selectedYear = remember { mutableStateOf(currentYear) }
    val selectedMonth = remember { mutableStateOf(currentMonth) }
    val selectedSemesterState = remember { mutableStateOf(currentSemester) }

    // Reload the report data whenever the selected period changes.
    LaunchedEffect(
        selectedType.value,
        selectedYear.value,
        selectedMonth.value,
        selectedSemesterState.value,
    ) {
        // A change to any key cancels the running effect and starts a new load. Because all four
        // keys are watched, changing the month while YEARLY is selected still reloads the data.
        // For yearly reports the month slot is fixed at 1, and for semesters it carries the
        // semester number (1 or 2) together with the semester's own year.
        when (selectedType.value) {
            ReportPeriodType.MONTHLY -> model.loadPointsBreakdown(
                selectedYear.value, selectedMonth.value, PointsPeriodType.MONTHLY
            )
            ReportPeriodType.YEARLY -> model.loadPointsBreakdown(
                selectedYear.value, 1, PointsPeriodType.YEARLY
            )
            ReportPeriodType.SEMESTER -> model.loadPointsBreakdown(
                selectedSemesterState.value.year, selectedSemesterState.value.number, PointsPeriodType.SEMESTER
            )
        }
    }

    // Skipping the partial state makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // With dragHandle set to null no handle is drawn, and closing the sheet goes through
    // onDismissRequest, which calls onDismiss.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.surface,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        dragHandle = null,
        modifier = modifier,
    ) {
        // The loading flag is true while either the points load or the attendance load is in
        // progress. Index 0 of monthNames is an empty string, so month numbers 1 to 12 index the
        // list directly.
        GroupShareReportContent(
            snackbar = snackbar,
            scope = scope,
            uiState = uiState,
            today = today,
            repository = repository,
            topPerformers = topPerformers,
            pointsBreakdown = pointsBreakdown,
            classroomBreakdown = classroomBreakdown,
            studentsNeedingAttention = studentsNeedingAttention,
            pointsMonthlyAchievement = pointsMonthlyAchievement,
            groupAttendance = groupAttendance,
            shareService = shareService,
            onDismiss = onDismiss,
            isLoading = isLoadingPoints || isLoadingAttendance,
            currentYear = currentYear,
            currentMonth = currentMonth,
            currentSemester = currentSemester,
            monthNames = listOf("", "Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember"),
            selectedType = selectedType,
            selectedYear = selectedYear,
            selectedMonth = selectedMonth,
            selectedSemesterState = selectedSemesterState,
            isSharing = isSharing,
        )
    }
}

// ═════════════════════════════════════════════════════════════════════════════
// Group Info Card
// ═════════════════════════════════════════════════════════════════════════════

@Composable
fun GroupInfoCard(
    group: Group,
    uiState: GroupDetailUiState,
) {
    // Falls back to "Grup" when the group has no name and leaves out the description line when it
    // is null.
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text(
                text = group.groupName ?: "Grup",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
            )
            group.description?.let { Text(text = it) }
            Text(text = "${uiState.membersCount} santri • ${uiState.classroomsCount} kelas")
        }
    }
}

// ═════════════════════════════════════════════════════════════════════════════
// Period Navigator Sub-composable
// ═════════════════════════════════════════════════════════════════════════════

@Composable
fun GroupPeriodNavigator(
    type: ReportPeriodType,
    year: Int,
    month: Int,
    semester: ShareSemester,
    currentYear: Int,
    currentMonth: Int,
    currentSemester: ShareSemester,
    monthNames: List<String>,
    onYearChange: (Int) -> Unit,
    onMonthChange: (Int) -> Unit,
    onSemesterChange: (ShareSemester) -> Unit,
) {
    // Apart from the enabled flags, nothing here limits the values. The monthly and semester back
    // buttons have no lower limit, while the yearly back button stops at 2020.
    when (type) {
        ReportPeriodType.MONTHLY -> {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ValtevexIconButton(
                    Icons.Rounded.ChevronLeft,
                    {
                        // Going back from January updates the year first and then sets the month
                        // to 12. For example, January 2024 becomes December 2023.
                        if (month == 1) {
                            onYearChange(year - 1)
                            onMonthChange(12)
                        } else {
                            onMonthChange(month - 1)
                        }
                    },
                )
                // This requires month to be between 1 and 12; any other value is outside
                // monthNames and throws.
                Text(
                    text = monthNames[month] + " " + year,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // Going forward from December moves to January of the next year. The button is
                // enabled for any month in another year, or for a month before the current one in
                // this year. For example, if today is in March 2025, the button is enabled at
                // February 2025 and at every month of 2024, but disabled at March 2025.
                ValtevexIconButton(
                    Icons.Rounded.ChevronRight,
                    {
                        if (month == 12) {
                            onYearChange(year + 1)
                            onMonthChange(1)
                        } else {
                            onMonthChange(month + 1)
                        }
                    },
                    enabled = year != currentYear || month < currentMonth,
                )
            }
        }
        ReportPeriodType.SEMESTER -> {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ValtevexIconButton(
                    Icons.Rounded.ChevronLeft,
                    {
                        // Going back from semester 1 moves to semester 2 of the previous year.
                        // Going back from semester 2 stays in the same year and moves to semester
                        // 1.
                        onSemesterChange(
                            if (semester.number == 1) ShareSemester(semester.year - 1, 2)
                            else ShareSemester(semester.year, 1)
                        )
                    },
                )
                Text(
                    text = semester.label,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // Forward is enabled for a semester in another year, or for an earlier semester in
                // the same year. For example, if the current semester is (2025, 2), the button is
                // enabled at (2025, 1) and disabled at (2025, 2).
                ValtevexIconButton(
                    Icons.Rounded.ChevronRight,
                    {
                        onSemesterChange(
                            if (semester.number == 2) ShareSemester(semester.year + 1, 1)
                            else ShareSemester(semester.year, 2)
                        )
                    },
                    enabled = semester.year != currentSemester.year || semester.number < currentSemester.number,
                )
            }
        }
        ReportPeriodType.YEARLY -> {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Disabled once the year reaches 2020, so the yearly view cannot go below that
                // year.
                ValtevexIconButton(
                    Icons.Rounded.ChevronLeft,
                    { onYearChange(year - 1) },
                    enabled = year > 2020,
                )
                Text(
                    text = "Tahun $year",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // Disabled at the current year, so a future year cannot be selected.
                ValtevexIconButton(
                    Icons.Rounded.ChevronRight,
                    { onYearChange(year + 1) },
                    enabled = year < currentYear,
                )
            }
        }
    }
}

// ═════════════════════════════════════════════════════════════════════════════
// Data Preview Card
// ═════════════════════════════════════════════════════════════════════════════

@Composable
fun GroupDataPreviewCard(
    type: ReportPeriodType,
    isLoading: Boolean,
    pointsBreakdown: GroupBreakdown?,
    attendanceBreakdown: ClassroomAttendanceBreakdown?,
) {
    // Shows only a placeholder while loading. Otherwise a missing breakdown shows 0. Points are
    // cut to whole numbers, so 12.9 shows as 12. The attendance rate is printed as it comes, and a
    // missing rate shows as "0.0%".
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer),
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            if (isLoading) {
                Text(text = "Memuat data...")
            } else {
                Text(text = "Ziyadah: ${pointsBreakdown?.ziyadah?.totalPoints?.toInt() ?: 0} poin")
                Text(text = "Murojaah: ${pointsBreakdown?.murojaah?.totalPoints?.toInt() ?: 0} poin")
                Text(text = "Kehadiran: ${attendanceBreakdown?.overview?.averageAttendanceRate ?: 0f}%")
            }
        }
    }
}

// ═════════════════════════════════════════════════════════════════════════════
// Report Data Builder
// ═════════════════════════════════════════════════════════════════════════════

internal fun buildGroupReportData(
    group: Group,
    periodLabel: String,
    generatedDate: String,
    uiState: GroupDetailUiState,
    pointsBreakdown: GroupBreakdown?,
    topPerformers: List<GroupTopPerformer>,
    classrooms: List<GroupClassroomSummary>,
    studentsNeedingAttention: List<GroupStudentNeedingAttention>,
    attendance: ClassroomAttendanceBreakdown?,
): ReportData.Group {
    // Each total is cut to an Int before the two are added. For example, 10.6 and 5.7 become 10
    // and 5, which gives 15, not 16.
    val ziyadahPoints = pointsBreakdown?.ziyadah?.totalPoints?.toInt() ?: 0
    val murojaahPoints = pointsBreakdown?.murojaah?.totalPoints?.toInt() ?: 0
    val totalPoints = ziyadahPoints + murojaahPoints
    // Dividing by the member count gives, for example, 15 points over 4 members = 3.75. A group
    // with no members gets 0.0 instead of a division by zero.
    val averagePoints = if (uiState.membersCount > 0) totalPoints.toDouble() / uiState.membersCount else 0.0

    // Students reaching the group's point target (only counted when a target is set).
    val target = group.submissionPointTarget
    // Only students in topPerformers are checked against the target, so a student missing from
    // that list is never counted. For example, with a target of 100 and performers at 120, 100 and
    // 80, the count is 2.
    val studentsReachingTarget = if (target > 0) topPerformers.count { it.totalPoints >= target } else 0
    // The rate is a percentage of all members, not of the performers checked. For example, 2 of 8
    // members gives 25.0. It is 0.0 when there are no members or no target.
    val targetAchievementRate = if (uiState.membersCount > 0 && target > 0) {
        studentsReachingTarget.toDouble() / uiState.membersCount * 100
    } else {
        0.0
    }

    // Every classroom is kept, in the order it was given, with points converted to Int for the
    // total and to Double for the average.
    val classroomRankings = classrooms.map {
        GroupClassroomRankingData(
            it.rank, it.classroomId, it.classroomName, it.totalStudents, it.totalPoints.toInt(), it.averagePoints.toDouble()
        )
    }
    // The student ranking is capped at the first 20 entries, and the list of students needing
    // attention below is capped at 5.
    val studentRankings = topPerformers.take(20).map {
        GroupStudentRankingData(it.rank, it.studentId, it.studentName, it.classroomName, it.totalPoints.toInt())
    }
    val attentionStudents = studentsNeedingAttention.take(5).map {
        GroupStudentAttentionData(it.studentName, it.classroomName, it.totalPoints.toInt(), it.issues)
    }
    // Classroom attendance rankings are not capped, and a missing rate becomes 0.0. A missing
    // attendance breakdown gives an empty list.
    val classroomAttendanceRankings = attendance?.classroomBreakdown?.map {
        GroupClassroomAttendanceRankingData(
            it.rank, it.classroomId, it.classroomName, it.totalStudents, it.totalSessions,
            it.totalPresentSessions, it.averageAttendanceRate?.toDouble() ?: 0.0
        )
    } ?: emptyList()
    // Capped at 20 students, like the points ranking. A missing classroom name becomes an empty
    // string.
    val studentAttendanceRankings = attendance?.topPerformers?.take(20)?.map {
        GroupStudentAttendanceRankingData(
            it.rank, it.studentId, it.studentName, it.classroomName ?: "", it.sessionsAttended,
            it.totalSessions, it.attendanceRate.toDouble()
        )
    } ?: emptyList()
    // For both time and day patterns, a missing attendance rate becomes 0.0, and a missing
    // attendance breakdown gives an empty list.
    val timePatterns = attendance?.sessionPatterns?.map {
        AttendanceTimeData(it.timeLabel, it.presentSessions, it.totalSessions, it.attendanceRate?.toDouble() ?: 0.0)
    } ?: emptyList()
    val dayPatterns = attendance?.dayPatterns?.map {
        AttendanceDayData(it.dayName, it.presentSessions, it.totalSessions, it.attendanceRate?.toDouble() ?: 0.0)
    } ?: emptyList()

    // The report title is fixed, and the subject falls back to "Grup" in the same way as the group
    // name below.
    val metadata = ReportMetadata("Laporan Grup", group.groupName ?: "Grup", generatedDate, periodLabel)

    val ziyadah = pointsBreakdown?.ziyadah
    val murojaah = pointsBreakdown?.murojaah
    val quality = pointsBreakdown?.quality
    val consistency = pointsBreakdown?.consistency
    val balance = pointsBreakdown?.balance
    val overview = attendance?.overview

    // The arguments are positional, so their order must match the GroupReportData constructor
    // exactly. Swapping two neighbouring Int or Double values would still compile but would put
    // figures in the wrong fields. Every missing count defaults to 0, every missing rate or
    // average to 0.0, the grade distribution to an empty map, and names stay null. The last
    // argument holds the names of the first three classrooms, in the order of classrooms.
    val data = GroupReportData(
        metadata,
        group.groupName ?: "Grup",
        group.description,
        uiState.membersCount,
        uiState.classroomsCount,
        group.submissionPointTarget,
        totalPoints,
        averagePoints,
        studentsReachingTarget,
        targetAchievementRate,
        ziyadah?.totalPages ?: 0,
        ziyadah?.totalPoints?.toDouble() ?: 0.0,
        ziyadah?.averagePerStudent?.toDouble() ?: 0.0,
        ziyadah?.topStudentName,
        ziyadah?.topStudentPages ?: 0,
        ziyadah?.topStudentClassroom,
        murojaah?.totalPages ?: 0,
        murojaah?.totalJuz ?: 0,
        murojaah?.totalPoints?.toDouble() ?: 0.0,
        murojaah?.averagePerStudent?.toDouble() ?: 0.0,
        murojaah?.consistentStudents ?: 0,
        quality?.averageQuality?.toDouble() ?: 0.0,
        quality?.gradeDistribution ?: emptyMap(),
        quality?.topQualityStudent,
        quality?.topQualityClassroom,
        consistency?.consistentStudents ?: 0,
        consistency?.needsMotivation ?: 0,
        consistency?.averageActiveWeeks?.toDouble() ?: 0.0,
        consistency?.mostConsistentStudent,
        consistency?.mostConsistentClassroom,
        balance?.balancedStudents ?: 0,
        balance?.needsBalance ?: 0,
        balance?.averageRatio?.toDouble() ?: 0.0,
        balance?.bestBalancedStudent,
        balance?.bestBalancedClassroom,
        overview?.averageAttendanceRate?.toDouble() ?: 0.0,
        overview?.totalSessions ?: 0,
        overview?.totalPresentSessions ?: 0,
        overview?.totalAbsentSessions ?: 0,
        overview?.perfectAttendanceStudents ?: 0,
        overview?.highestAttendanceRate?.toDouble() ?: 0.0,
        overview?.highestStudentName,
        overview?.lowestAttendanceRate?.toDouble() ?: 0.0,
        overview?.lowestStudentName,
        timePatterns,
        dayPatterns,
        classroomRankings,
        classroomAttendanceRankings,
        studentRankings,
        studentAttendanceRankings,
        attentionStudents,
        classrooms.take(3).map { it.classroomName },
    )
    // The flat data is wrapped in the group variant of ReportData, so callers get the same
    // ReportData type for every kind of report.
    return ReportData.Group(data)
}
