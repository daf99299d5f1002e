/*
 * Shows a modal bottom sheet where the user picks a monthly, semester or yearly report period,
 * loads that period's classroom data through the view model, and shares the result as a PDF
 * report. The main composable holds the period selection as Compose state. It reruns the view
 * model loaders whenever the selection or the classroom id changes, and passes the state holders
 * down to the sheet content. When sharing, shareClassroomReport fetches juz completion summaries,
 * builds date and period labels, and calls buildClassroomReportData. That function picks
 * trend-based or monthly figures from the current ui state and scales the monthly targets to the
 * period length. ClassroomPeriodNavigator steps the selection back or forward, and forward steps
 * stop at the current period.
 */
package com.valtevex.valtevex.ui.components.share

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceDayData
import com.valtevex.valtevex.shared.model.AttendanceRankingData
import com.valtevex.valtevex.shared.model.AttendanceTimeData
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomReportData
import com.valtevex.valtevex.shared.model.ReportData
import com.valtevex.valtevex.shared.model.ReportMetadata
import com.valtevex.valtevex.shared.model.StudentJuzCompletionData
import com.valtevex.valtevex.shared.model.TopPerformerData
import com.valtevex.valtevex.shared.model.TrendDataPoint
import com.valtevex.valtevex.shared.repository.CompletedZiyadahRepository
import com.valtevex.valtevex.shared.repository.StudentJuzSummary
import com.valtevex.valtevex.shared.share.ShareService
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailUiState
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import kotlin.time.Instant
import org.koin.compose.koinInject

/**
 * Classroom Share Report Bottom Sheet
 *
 * Lets the user pick a report period (monthly/semester/yearly) and share
 * the generated classroom report.
 *
 * Shows preview cards for selected period's data from viewmodel before generating.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClassroomShareReportBottomSheet(
    viewModel: ClassroomDetailViewModel,
    onDismiss: () -> Unit,
    onShare: () -> Unit = {},
    modifier: Modifier = Modifier,
    onUpgradeClick: () -> Unit = {}
) {
    // Both dependencies are resolved from the Koin container when this composable enters
    // composition. They are handed to the share function rather than used here directly.
    val shareService: ShareService = koinInject()
    val completedZiyadahRepository: CompletedZiyadahRepository = koinInject()
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Both the State object and its delegated value are kept. The State is passed down so
    // shareClassroomReport reads the latest ui state at the moment it runs. The delegated uiState
    // drives the loading flags and the effect key here.
    val uiStateState = viewModel.uiState.collectAsState()
    val uiState by uiStateState

    // Shared with the sheet content. shareClassroomReport sets it back to false when a share
    // attempt ends, including the early return for a missing classroom.
    val isSharing = remember { mutableStateOf(false) }

    // Current period defaults
    val now = remember {
        // Read once on first composition in the system time zone. It stays fixed while the sheet
        // is open and serves both as the default period and as the report's generation date.
        Clock.System.now().toEpochMilliseconds().let {
            Instant.fromEpochMilliseconds(it).toLocalDateTime(TimeZone.currentSystemDefault())
        }
    }
    val currentYear = remember { now.year }
    val currentMonth = remember { now.monthNumber }
    // Months 1 to 6 map to semester 1 and months 7 to 12 to semester 2. For example, month 8 of
    // 2024 gives ShareSemester(2024, 2), which is also the forward limit for the semester
    // navigator.
    val currentSemester = remember { ShareSemester(currentYear, if (currentMonth <= 6) 1 else 2) }

    // Period selection state
    val periodTypeState = remember { mutableStateOf(ReportPeriodType.MONTHLY) }
    // The MutableState holders go to the sheet content so it can change the selection. The
    // delegated reads below make this composable recompose and restart the LaunchedEffect when any
    // of them changes.
    val selectedYearState = remember { mutableStateOf(currentYear) }
    val selectedMonthState = remember { mutableStateOf(currentMonth) }
    val selectedSemesterState = remember { mutableStateOf(currentSemester) }
    val periodType by periodTypeState
    val selectedYear by selectedYearState
    val selectedMonth by selectedMonthState
    val selectedSemester by selectedSemesterState
    var showPreview by remember { mutableStateOf(false) }

    // Load data when period changes
    LaunchedEffect(periodType, selectedYear, selectedMonth, selectedSemester, uiState.classroom?.classroomId) {
        // The loaders take the classroom id; nothing loads until the classroom is known.
        val classroomId = uiState.classroom?.classroomId ?: return@LaunchedEffect
        // Each period type uses a different loader. MONTHLY loads the month and year breakdown.
        // SEMESTER loads the trend for the semester's year with its number. YEARLY passes null for
        // the semester to cover the whole year. All four selections are effect keys, so changing
        // selectedMonth while in YEARLY mode still restarts the effect and reloads the yearly
        // trend.
        when (periodType) {
            ReportPeriodType.MONTHLY -> viewModel.selectMonthYear(selectedYear, selectedMonth, classroomId)
            ReportPeriodType.SEMESTER -> viewModel.loadClassroomTrend(selectedSemester.year, classroomId, selectedSemester.number)
            ReportPeriodType.YEARLY -> viewModel.loadClassroomTrend(selectedYear, classroomId, null)
        }
        // Also load attendance leaderboard
        viewModel.loadAttendanceLeaderboard(classroomId)
        showPreview = true
    }

    // Only the flags for the data the selected mode reads are combined. MONTHLY ignores the trend
    // flags, while SEMESTER and YEARLY wait for both trend loads plus attendance.
    val isLoading = when (periodType) {
        ReportPeriodType.MONTHLY -> uiState.isLoadingPoints || uiState.isLoadingAttendance
        ReportPeriodType.SEMESTER -> uiState.isLoadingTrend || uiState.isLoadingTrendLeaderboard || uiState.isLoadingAttendance
        ReportPeriodType.YEARLY -> uiState.isLoadingTrend || uiState.isLoadingTrendLeaderboard || uiState.isLoadingAttendance
    }

    // Skipping the partially expanded state makes the sheet open at full height and collapse
    // straight to dismissed.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Month numbers 1 to 12 index this list directly, with no offset needed. For example,
    // monthNames[3] is "Maret" and monthNames[12] is "Desember".
    val monthNames = listOf("", "Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember")

    // A swipe down or a tap outside the sheet calls onDismiss directly. The sheet does not hide
    // itself first.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.background,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)
    ) {
        // State holders are passed instead of plain values so the content can both read and write
        // the selection and the isSharing flag, and hand them on to shareClassroomReport
        // unchanged.
        ClassroomShareReportBottomSheetColumnContent(
            snackbarHostState = snackbarHostState,
            onUpgradeClick = onUpgradeClick,
            currentYear = currentYear,
            currentMonth = currentMonth,
            currentSemester = currentSemester,
            monthNames = monthNames,
            isDataLoading = isLoading,
            onDismiss = onDismiss,
            uiState = uiStateState,
            selectedPeriodType = periodTypeState,
            selectedYear = selectedYearState,
            selectedMonth = selectedMonthState,
            selectedSemester = selectedSemesterState,
            scope = scope,
            currentDateTime = now,
            completedZiyadahRepository = completedZiyadahRepository,
            shareService = shareService,
            isSharing = isSharing
        )
    }
}

/**
 * Builds the classroom report for the selected period and shares it as a PDF.
 *
 * On success the sheet is dismissed. On failure the sheet stays open and shows the message.
 * isSharing is set back to false on every path.
 */
internal suspend fun shareClassroomReport(
    monthNames: List<String>,
    currentDateTime: LocalDateTime,
    shareService: ShareService,
    snackbarHostState: SnackbarHostState,
    selectedPeriodType: MutableState<ReportPeriodType>,
    selectedMonth: MutableState<Int>,
    selectedYear: MutableState<Int>,
    selectedSemester: MutableState<ShareSemester>,
    uiState: State<ClassroomDetailUiState>,
    completedZiyadahRepository: CompletedZiyadahRepository,
    onDismiss: () -> Unit,
    isSharing: MutableState<Boolean>
) {
    // The share action needs a loaded classroom. Without one, nothing is shared.
    val classroom = uiState.value.classroom ?: run { isSharing.value = false; return }
    // The early return above sits outside this try, which is why it clears isSharing itself. From
    // here on, the finally block handles it.
    try {
        // getOrThrow turns a failed Result into an exception. The catch below then shows it in the
        // snackbar instead of sharing a report without juz data.
        val juzSummaries = completedZiyadahRepository.getCompletedZiyadahSummaryByClassroom(classroom.classroomId).getOrThrow()
        // Built from the fixed current date. For example, day 5 of month 3 in 2024 gives "5 Maret
        // 2024".
        val formattedDate = "${currentDateTime.dayOfMonth} ${monthNames[currentDateTime.monthNumber]} ${currentDateTime.year}"
        // For example, MONTHLY with month 8 and year 2024 gives "Agustus 2024", and YEARLY with
        // 2024 gives "Tahun 2024". SEMESTER uses ShareSemester.label as it is.
        val selectedPeriodLabel = when (selectedPeriodType.value) {
            ReportPeriodType.MONTHLY -> "${monthNames[selectedMonth.value]} ${selectedYear.value}"
            ReportPeriodType.SEMESTER -> selectedSemester.value.label
            ReportPeriodType.YEARLY -> "Tahun ${selectedYear.value}"
        }
        // Uses uiState.value as it is at this moment. The report therefore holds whatever the
        // loaders have stored so far, and nothing is reloaded here.
        val reportData = buildClassroomReportData(
            classroom = classroom,
            logoPath = "",
            formattedDate = formattedDate,
            selectedPeriodLabel = selectedPeriodLabel,
            uiState = uiState.value,
            periodType = selectedPeriodType.value,
            studentJuzSummaries = juzSummaries
        )
        // Every character outside ASCII letters, digits and underscore becomes an underscore
        // before lowercasing. For example, "Kelas A-1" becomes "laporan_kelas_kelas_a_1.pdf". A
        // failed Result from sharePdf is thrown so the sheet stays open.
        shareService.sharePdf(reportData, ByteArray(0), "laporan_kelas_${classroom.name.replace(Regex("[^a-zA-Z0-9_]"), "_").lowercase()}.pdf").getOrThrow()
        // onDismiss runs only after sharePdf succeeds. On failure the sheet stays open and shows
        // the message.
        onDismiss()
    } catch (e: Exception) {
        // showSnackbar suspends until the snackbar is dismissed or times out, so the finally block
        // runs only after that. Until then isSharing stays true and the share button stays
        // disabled.
        snackbarHostState.showSnackbar("Gagal membagikan laporan: ${e.message}")
    } finally {
        // Runs after onDismiss on success and after the snackbar finishes on failure, so the share
        // button stays disabled for the whole attempt.
        isSharing.value = false
    }
}

/**
 * Card with the classroom's basic information.
 */
@Composable
fun ClassroomInfoCard(classroom: Classroom) {
    // Uses primaryContainer, so this card is coloured differently from the secondaryContainer
    // preview card.
    ValtevexCard(
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
    ) {
        // The content object is built from the classroom, and its Content member is called with
        // that object as receiver inside the card's column scope.
        with(ClassroomInfoCardContent(classroom)) { Content() }
    }
}

/**
 * Previous/next navigation for the selected month, semester or year.
 * Moving forward is disabled past the current period.
 */
@Composable
fun ClassroomPeriodNavigator(
    periodType: ReportPeriodType,
    selectedYear: Int,
    selectedMonth: Int,
    selectedSemester: ShareSemester,
    maxYear: Int,
    maxMonth: Int,
    maxSemester: ShareSemester,
    monthNames: List<String>,
    onYearChange: (Int) -> Unit,
    onMonthChange: (Int) -> Unit,
    onSemesterChange: (ShareSemester) -> Unit
) {
    // Each period type gets its own row of back button, label and forward button. Every callback
    // computes the new value from the selection passed in and leaves storing it to the caller.
    when (periodType) {
        ReportPeriodType.MONTHLY -> {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ValtevexIconButton(
                    Icons.Rounded.ChevronLeft,
                    {
                        // Going back from January wraps to December of the previous year, and both
                        // callbacks fire so month and year change together. For example, Januari
                        // 2024 becomes Desember 2023. This button has no lower limit.
                        if (selectedMonth == 1) {
                            onMonthChange(12)
                            onYearChange(selectedYear - 1)
                        } else {
                            onMonthChange(selectedMonth - 1)
                        }
                    }
                )
                Text(
                    text = "${monthNames[selectedMonth]} $selectedYear",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                // Forward is allowed in any year other than maxYear. Inside maxYear it is allowed
                // only while selectedMonth is below maxMonth. With maxYear 2024 and maxMonth 8,
                // Juli 2024 can move to Agustus 2024, but Agustus 2024 cannot move further.
                ValtevexIconButton(
                    Icons.Rounded.ChevronRight,
                    {
                        // Going forward from December wraps to January of the next year. For
                        // example, Desember 2023 becomes Januari 2024.
                        if (selectedMonth == 12) {
                            onMonthChange(1)
                            onYearChange(selectedYear + 1)
                        } else {
                            onMonthChange(selectedMonth + 1)
                        }
                    },
                    enabled = selectedYear != maxYear || selectedMonth < maxMonth
                )
            }
        }
        ReportPeriodType.SEMESTER -> {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Semester 1 steps back to semester 2 of the previous year, and semester 2 steps
                // back to semester 1 of the same year. There is no lower limit.
                ValtevexIconButton(
                    Icons.Rounded.ChevronLeft,
                    {
                        onSemesterChange(
                            if (selectedSemester.number == 1) ShareSemester(selectedSemester.year - 1, 2)
                            else ShareSemester(selectedSemester.year, 1)
                        )
                    }
                )
                Text(
                    text = selectedSemester.label,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                // Enabled in any year other than maxSemester's year. Inside that year it is
                // enabled only from semester 1 while maxSemester is semester 2. With maxSemester
                // (2024, 2), semester 1 of 2024 can advance but semester 2 of 2024 cannot.
                ValtevexIconButton(
                    Icons.Rounded.ChevronRight,
                    {
                        onSemesterChange(
                            if (selectedSemester.number == 2) ShareSemester(selectedSemester.year + 1, 1)
                            else ShareSemester(selectedSemester.year, 2)
                        )
                    },
                    enabled = selectedSemester.year != maxSemester.year || selectedSemester.number < maxSemester.number
                )
            }
        }
        ReportPeriodType.YEARLY -> {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Going back stops once selectedYear reaches 2020. This is the only lower limit
                // among the three period types.
                ValtevexIconButton(
                    Icons.Rounded.ChevronLeft,
                    { onYearChange(selectedYear - 1) },
                    enabled = selectedYear > 2020
                )
                Text(
                    text = "Tahun $selectedYear",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                // Forward stops at maxYear, which the sheet sets to the current year.
                ValtevexIconButton(
                    Icons.Rounded.ChevronRight,
                    { onYearChange(selectedYear + 1) },
                    enabled = selectedYear < maxYear
                )
            }
        }
    }
}

/**
 * Preview of the data that will go into the report for the selected period.
 */
@Composable
fun ClassroomDataPreviewCard(
    periodType: ReportPeriodType,
    isLoading: Boolean,
    uiState: ClassroomDetailUiState
) {
    // Only the container colour is set here. What the preview shows for the loading state and for
    // each period type is decided by ClassroomDataPreviewCardContent.
    ValtevexCard(
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
    ) {
        ClassroomDataPreviewCardContent(isLoading = isLoading, uiState = uiState, periodType = periodType)
    }
}

/**
 * Builds ReportData from viewModel state based on the selected period type.
 *
 * MONTHLY uses the classroom breakdown and the points leaderboard.
 * SEMESTER/YEARLY use the trend analysis and the trend leaderboards.
 * Monthly targets are multiplied by the number of months in the period.
 */
private fun buildClassroomReportData(
    classroom: com.valtevex.valtevex.shared.model.Classroom,
    logoPath: String,
    formattedDate: String,
    selectedPeriodLabel: String,
    uiState: ClassroomDetailUiState,
    periodType: ReportPeriodType,
    studentJuzSummaries: List<StudentJuzSummary>
): ReportData.Classroom {
    // Metrics from viewModel state
    val breakdown = uiState.classroomBreakdown
    // Every source is read from one ui state snapshot. Which of them are used depends on the
    // period type and on whether the trend lists are empty.
    val attendanceLeaderboard = uiState.attendanceLeaderboard
    val pointsLeaderboard = uiState.topPerformers
    val trendLeaderboard = uiState.trendLeaderboard
    val attendanceBreakdown = uiState.attendanceBreakdown
    val trendAnalysis = uiState.trendAnalysis

    // Calculate period multiplier for target adjustment
    val periodMultiplier = when (periodType) {
        // Number of months in the period. It scales the monthly targets, so a monthly classroom
        // target of 100 becomes 600 for a semester and 1200 for a year.
        ReportPeriodType.MONTHLY -> 1
        ReportPeriodType.SEMESTER -> 6
        ReportPeriodType.YEARLY -> 12
    }

    // For SEMESTER and YEARLY modes, use trend data from viewmodel
    val isTrendMode = periodType == ReportPeriodType.SEMESTER || periodType == ReportPeriodType.YEARLY
    // For SEMESTER/YEARLY: Use trend analysis data from viewModel
    // For MONTHLY: Use breakdown/dashboard data from viewModel
    val totalPoints: Int
    val ziyadahPoints: Int
    val murojaahPoints: Int
    val avgPerStudent: Double
    val studentsAchievedTarget: Int
    val totalZiyadahPages: Int
    val totalMurojaahPages: Int
    val totalMurojaahJuz: Int
    val avgZiyadahPerStudent: Double
    val avgMurojaahPerStudent: Double

    // The trend path runs only in SEMESTER or YEARLY mode with a non-null trendAnalysis that has
    // periods. Otherwise the monthly breakdown is used even in those modes, so a trend that has
    // not loaded yet yields the last monthly figures.
    if (isTrendMode && trendAnalysis != null && trendAnalysis.periods.isNotEmpty()) {
        // SEMESTER/YEARLY mode: Aggregate from trend analysis periods
        totalPoints = trendAnalysis.periods.sumOf { it.totalPoints.toInt() }
        // Point totals are summed over all trend periods. Each value is truncated to Int before
        // summing.
        ziyadahPoints = trendAnalysis.periods.sumOf { it.ziyadahPoints.toInt() }
        murojaahPoints = trendAnalysis.periods.sumOf { it.murojaahPoints.toInt() }
        // Unweighted mean of the per-period averages. For example, period averages of 10 and 20
        // give 15.0, whatever the student count in each period.
        avgPerStudent = if (trendAnalysis.periods.isNotEmpty()) {
            trendAnalysis.periods.sumOf { it.averagePerStudent.toDouble() } / trendAnalysis.periods.size
        } else 0.0
        // Taken from the last period only, not summed, so it reflects the most recent period in
        // the trend.
        studentsAchievedTarget = trendAnalysis.periods.lastOrNull()?.studentsAchievedTarget ?: 0
        // Use trendLeaderboard for page data
        if (trendLeaderboard.isNotEmpty()) {
            // Pages and juz are summed over the trend leaderboard students. The averages divide by
            // the leaderboard size, so 120 ziyadah pages over 4 students gives 30.0.
            totalZiyadahPages = trendLeaderboard.sumOf { it.ziyadahPages }
            totalMurojaahPages = trendLeaderboard.sumOf { it.murojaahPages }
            totalMurojaahJuz = trendLeaderboard.sumOf { it.murojaahJuz }
            val studentCount = trendLeaderboard.size
            avgZiyadahPerStudent = if (studentCount > 0) totalZiyadahPages / studentCount.toDouble() else 0.0
            avgMurojaahPerStudent = if (studentCount > 0) totalMurojaahPages / studentCount.toDouble() else 0.0
        } else {
            totalZiyadahPages = 0
            totalMurojaahPages = 0
            totalMurojaahJuz = 0
            avgZiyadahPerStudent = 0.0
            avgMurojaahPerStudent = 0.0
        }
        // Debug output goes to standard output. It does not change the report.
        println("📊 BuildReport: Using trend data - totalPoints=$totalPoints, ziyadah=$ziyadahPoints, murojaah=$murojaahPoints")
        println("📊 BuildReport: Pages - ziyadah=$totalZiyadahPages, murojaah=$totalMurojaahPages, juz=$totalMurojaahJuz")
    } else {
        // MONTHLY mode: Use breakdown/dashboard data
        ziyadahPoints = breakdown?.ziyadah?.totalPoints?.toInt() ?: 0
        murojaahPoints = breakdown?.murojaah?.totalPoints?.toInt() ?: 0
        totalPoints = ziyadahPoints + murojaahPoints
        // Adds the ziyadah and murojaah per-student averages. For example, 12.5 and 7.5 give an
        // averagePoints of 20.0.
        avgPerStudent = (breakdown?.ziyadah?.averagePerStudent?.toDouble() ?: 0.0) + (breakdown?.murojaah?.averagePerStudent?.toDouble() ?: 0.0)
        // On this path the count comes straight from the ui state rather than from the breakdown.
        studentsAchievedTarget = uiState.studentsAchievedTarget
        totalZiyadahPages = breakdown?.ziyadah?.totalPages ?: 0
        totalMurojaahPages = breakdown?.murojaah?.totalPages ?: 0
        totalMurojaahJuz = breakdown?.murojaah?.totalJuz ?: 0
        avgZiyadahPerStudent = breakdown?.ziyadah?.averagePerStudent?.toDouble() ?: 0.0
        avgMurojaahPerStudent = breakdown?.murojaah?.averagePerStudent?.toDouble() ?: 0.0
        println("📊 BuildReport: Using monthly data - totalPoints=$totalPoints")
    }

    // A missing group or missing target gives 0. A zero target makes the percentages and the
    // target counts below 0.
    val groupTargetMonthly = classroom.group?.submissionPointTarget ?: 0
    val classroomTargetMonthly = (classroom.submissionTarget ?: 0L).toInt()

    // Calculate adjusted targets based on period type
    val adjustedGroupTarget = groupTargetMonthly * periodMultiplier
    // Both targets are scaled the same way. For example, a group target of 50 in YEARLY mode
    // becomes 600.
    val adjustedClassroomTarget = classroomTargetMonthly * periodMultiplier

    println("📊 BuildReport: Period=${periodType}, multiplier=$periodMultiplier, groupTarget=$adjustedGroupTarget, classroomTarget=$adjustedClassroomTarget")

    // Points Ranking
    // For SEMESTER and YEARLY modes, use trendLeaderboard
    // For MONTHLY mode, use pointsLeaderboard
    val finalPointsRanking = mutableListOf<TopPerformerData>()

    // The trend leaderboard is used only when it is non-empty in a trend mode. Otherwise the
    // monthly points leaderboard fills the ranking. Ranks follow list order, and nothing here
    // sorts the entries.
    if (isTrendMode && trendLeaderboard.isNotEmpty()) {
        // SEMESTER/YEARLY mode: Use trend leaderboard data
        trendLeaderboard.forEachIndexed { index, entry ->
            val rank = index + 1
            // Percentages are truncated toward zero against the scaled targets. For example, 450
            // points against a semester target of 600 gives 75. A target of 0 gives 0, which
            // avoids a division by zero. achievementPercentage is set to 0 in both branches.
            val points = entry.totalPoints.toInt()

            // Adjust percentages based on period multiplier
            val pctOfGroup = if (adjustedGroupTarget > 0) ((points.toFloat() / adjustedGroupTarget.toFloat()) * 100).toInt() else 0
            val pctOfClassroom = if (adjustedClassroomTarget > 0) ((points.toFloat() / adjustedClassroomTarget.toFloat()) * 100).toInt() else 0

            finalPointsRanking.add(
                TopPerformerData(
                    rank = rank,
                    name = entry.studentName,
                    points = points,
                    achievementPercentage = 0,
                    groupTargetPercentage = pctOfGroup,
                    classroomTargetPercentage = pctOfClassroom,
                    ziyadahPages = entry.ziyadahPages,
                    murojaahPages = entry.murojaahPages,
                    murojaahJuz = entry.murojaahJuz
                )
            )
        }
    } else {
        // MONTHLY mode: Use points leaderboard from viewModel
        pointsLeaderboard.forEachIndexed { index, entry ->
            val rank = index + 1
            // On the monthly path, the ziyadah and murojaah counts fill the page fields and
            // murojaahJuz is always 0.
            val points = entry.points

            // Adjust percentage calculations with adjusted targets
            val pctOfGroup = if (adjustedGroupTarget > 0) ((points.toFloat() / adjustedGroupTarget.toFloat()) * 100).toInt() else 0
            val pctOfClassroom = if (adjustedClassroomTarget > 0) ((points.toFloat() / adjustedClassroomTarget.toFloat()) * 100).toInt() else 0

            finalPointsRanking.add(
                TopPerformerData(
                    rank = rank,
                    name = entry.studentName,
                    points = points,
                    achievementPercentage = 0,
                    groupTargetPercentage = pctOfGroup,
                    classroomTargetPercentage = pctOfClassroom,
                    ziyadahPages = entry.ziyadahCount,
                    murojaahPages = entry.murojaahCount,
                    murojaahJuz = 0
                )
            )
        }
    }

    // Attendance ranking: Use attendanceTrendLeaderboard for SEMESTER/YEARLY, attendanceLeaderboard for MONTHLY
    val attendanceRankingData = if (isTrendMode && uiState.attendanceTrendLeaderboard.isNotEmpty()) {
        // The trend entries keep the rank they already carry. The monthly branch below numbers
        // entries by list position instead.
        uiState.attendanceTrendLeaderboard.map { entry ->
            AttendanceRankingData(
                rank = entry.rank,
                name = entry.studentName,
                attendanceRate = entry.attendanceRate.toDouble(),
                presentSessions = entry.sessionsAttended,
                totalSessions = entry.totalSessions
            )
        }
    } else {
        attendanceLeaderboard.mapIndexed { index, entry ->
            AttendanceRankingData(
                rank = index + 1,
                name = entry.studentName,
                attendanceRate = entry.attendanceRate.toDouble(),
                presentSessions = entry.sessionsAttended,
                totalSessions = entry.totalSessions
            )
        }
    }

    // Calculate highest and lowest
    // For SEMESTER/YEARLY, use trendLeaderboard stats
    // For MONTHLY, use topPerformers stats
    val highestPoints: Int
    val lowestPoints: Int
    val highestName: String
    val lowestName: String

    if (isTrendMode && trendLeaderboard.isNotEmpty()) {
        // Use trend leaderboard stats for SEMESTER/YEARLY modes
        val highestEntry = trendLeaderboard.maxByOrNull { it.totalPoints.toInt() }
        val lowestEntry = trendLeaderboard.minByOrNull { it.totalPoints.toInt() }
        highestPoints = highestEntry?.totalPoints?.toInt() ?: 0
        lowestPoints = lowestEntry?.totalPoints?.toInt() ?: 0
        highestName = highestEntry?.studentName ?: ""
        lowestName = lowestEntry?.studentName ?: ""
    } else {
        // Use topPerformers stats for MONTHLY mode
        val highestEntry = pointsLeaderboard.maxByOrNull { it.points }
        // Same rule on the monthly leaderboard. It is also used in trend modes whenever the trend
        // leaderboard is empty, matching the ranking choice above.
        val lowestEntry = pointsLeaderboard.minByOrNull { it.points }
        highestPoints = highestEntry?.points ?: 0
        lowestPoints = lowestEntry?.points ?: 0
        highestName = highestEntry?.studentName ?: ""
        lowestName = lowestEntry?.studentName ?: ""
    }

    // Calculate points achievement relative to adjusted targets
    val pointsAchievedGroup = if (adjustedGroupTarget > 0) {
        // Counts the students in the final ranking whose points reach the scaled target. For
        // example, with a target of 600, entries of 650, 600 and 300 give 2.
        finalPointsRanking.count { it.points >= adjustedGroupTarget }
    } else 0

    val pointsAchievedClassroom = if (adjustedClassroomTarget > 0) {
        finalPointsRanking.count { it.points >= adjustedClassroomTarget }
    } else 0

    // Build period label
    val periodLabel = when (periodType) {
        // Describes the span the targets cover, unlike selectedPeriodLabel, which names the chosen
        // month, semester or year.
        ReportPeriodType.MONTHLY -> "per Bulan"
        ReportPeriodType.SEMESTER -> "per Semester"
        ReportPeriodType.YEARLY -> "per Tahun"
    }

    // Build attendance patterns from breakdown
    val dayPatterns = attendanceBreakdown?.dayPatterns?.map { day ->
        AttendanceDayData(
            dayName = day.dayName,
            present = day.presentSessions,
            total = day.totalSessions,
            rate = day.attendanceRate?.toDouble() ?: 0.0
        )
    } ?: emptyList()

    // Day and session patterns always come from the attendance breakdown, whatever the period
    // type. A null rate becomes 0.0, and a missing breakdown gives empty lists.
    val sessionPatterns = attendanceBreakdown?.sessionPatterns?.map { session ->
        AttendanceTimeData(
            timeLabel = session.timeLabel,
            present = session.presentSessions,
            total = session.totalSessions,
            rate = session.attendanceRate?.toDouble() ?: 0.0
        )
    } ?: emptyList()

    // The absence and overview figures below fall back to 0 when the breakdown or these parts are
    // null.
    val absenceBreakdown = attendanceBreakdown?.absenceBreakdown
    val overview = attendanceBreakdown?.overview

    // Trend data: For SEMESTER/YEARLY modes, use trendAnalysis
    // For MONTHLY, trendData is empty (no trend data for monthly charts)
    val trendData = if (isTrendMode && trendAnalysis != null) {
        // Trend modes use one point per trend period, valued at its total points. A non-null
        // analysis with no periods gives an empty list, and MONTHLY always gets an empty list.
        trendAnalysis.periods.map { period ->
            TrendDataPoint(
                label = period.label,
                value = period.totalPoints.toDouble()
            )
        }
    } else {
        emptyList()
    }

    // Attendance trend data from viewModel
    val attendanceTrendData = if (isTrendMode && uiState.attendanceTrendAnalysis != null && uiState.attendanceTrendAnalysis!!.monthlyData.isNotEmpty()) {
        // Filled only in trend modes with non-empty monthly attendance data. Each point carries
        // that month's average attendance rate.
        uiState.attendanceTrendAnalysis!!.monthlyData.map { point ->
            TrendDataPoint(
                label = point.label,
                value = point.averageAttendanceRate.toDouble()
            )
        }
    } else {
        emptyList()
    }

    // Top ziyadah trend - same as ziyadah trend data
    val topZiyadahTrendData = trendData

    // Extract Juz completion data from studentJuzSummaries
    val juzCompletionList = mutableListOf<StudentJuzCompletionData>()
        .also { list ->
            studentJuzSummaries.forEachIndexed { index, juzSummary ->
                list.add(
                    StudentJuzCompletionData(
                        rank = index + 1,
                        studentId = juzSummary.studentId,
                        name = juzSummary.studentName,
                        completedJuz = juzSummary.completedJuzCount
                    )
                )
            }
        }
    // Juz ranks follow the order of the repository's summary list, since nothing here sorts by
    // completedJuz.
    println("📊 BuildReport: Points ranking=${finalPointsRanking.size}, Attendance ranking=${attendanceRankingData.size}")
    println("📊 BuildReport: Highest=$highestPoints, Lowest=$lowestPoints")
    println("📊 BuildReport: Juz completion list=${juzCompletionList.size} students")

    // The target fields carry the scaled values. studentsMeetingTarget comes from the trend or ui
    // state count, while the classroom and group counts come from the final ranking. Both
    // pointsTrendData and trendData receive the same points trend list.
    return ReportData.Classroom(
        data = ClassroomReportData(
            metadata = ReportMetadata(
                title = "Laporan Kelas",
                subtitle = classroom.name ?: "Kelas",
                generatedAt = formattedDate,
                periodLabel = selectedPeriodLabel
            ),
            classroomName = classroom.name ?: "Kelas",
            groupName = classroom.group?.groupName,
            educatorName = classroom.educator?.fullName,
            totalStudents = classroom.totalStudents.toInt(),
            classroomTarget = adjustedClassroomTarget,
            groupTarget = adjustedGroupTarget,
            periodLabel = periodLabel,
            totalPoints = totalPoints,
            averagePoints = avgPerStudent,
            highestPoints = highestPoints,
            lowestPoints = lowestPoints,
            highestPointsStudentName = highestName,
            lowestPointsStudentName = lowestName,
            studentsMeetingClassroomTarget = pointsAchievedClassroom,
            studentsMeetingGroupTarget = pointsAchievedGroup,
            studentsMeetingTarget = studentsAchievedTarget,
            ziyadahTotalPages = totalZiyadahPages,
            ziyadahTotalPoints = ziyadahPoints,
            ziyadahAveragePerStudent = avgZiyadahPerStudent,
            murojaahTotalPages = totalMurojaahPages,
            murojaahTotalJuz = totalMurojaahJuz,
            murojaahTotalPoints = murojaahPoints,
            murojaahAveragePerStudent = avgMurojaahPerStudent,
            averageAttendanceRate = overview?.averageAttendanceRate?.toDouble() ?: 0.0,
            totalSessions = overview?.totalSessions ?: 0,
            totalPresent = overview?.totalPresentSessions ?: 0,
            totalAbsent = overview?.totalAbsentSessions ?: 0,
            totalSick = absenceBreakdown?.totalSickLeave ?: 0,
            totalPermission = absenceBreakdown?.totalPersonalLeave ?: 0,
            totalAlpha = absenceBreakdown?.totalUnexcused ?: 0,
            attendanceByDay = dayPatterns,
            attendanceByTime = sessionPatterns,
            topStudents = finalPointsRanking,
            attendanceRanking = attendanceRankingData,
            juzCompletionList = juzCompletionList,
            pointsTrendData = trendData,
            attendanceTrendData = attendanceTrendData,
            trendData = topZiyadahTrendData
        )
    )
}
