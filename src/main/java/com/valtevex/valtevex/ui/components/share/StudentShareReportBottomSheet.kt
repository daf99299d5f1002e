/*
 * Builds the student share bottom sheet, where the user either sends the student's KSID as text or
 * exports a report for one period as a PDF. The top-level composable collects the detail view
 * model's four state flows, keeps the sheet's selections in remembered state and passes both to
 * the sheet content. A launched effect watches the share type and the period selection and asks
 * the view model to load that period's data while the PDF screen is shown. shareStudentReportPdf
 * turns whatever the loaded states hold at call time into one StudentReportData for the share
 * service, so the load for the selected period has to finish first.
 */
package com.valtevex.valtevex.ui.components.share

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.rounded.Badge
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.PictureAsPdf
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AspectErrorData
import com.valtevex.valtevex.shared.model.AttendanceTimeData
import com.valtevex.valtevex.shared.model.ReportData
import com.valtevex.valtevex.shared.model.ReportMetadata
import com.valtevex.valtevex.shared.model.StudentDetailData
import com.valtevex.valtevex.shared.model.StudentReportData
import com.valtevex.valtevex.shared.share.ShareService
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl
import com.valtevex.valtevex.ui.screens.student.viewmodels.AttendanceDataState
import com.valtevex.valtevex.ui.screens.student.viewmodels.PointsDataState
import com.valtevex.valtevex.ui.screens.student.viewmodels.ReadingDataState
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailViewModel
import kotlin.time.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import org.koin.compose.koinInject

/** Screen of the student share sheet: the type choice, the KSID text or the PDF report. */
enum class ShareType {
    /**
     * NONE is the value the sheet opens with. The load effect returns early for NONE and for KSID,
     * so neither of them loads any report data.
     */
    NONE,
    KSID,
    PDF
}

/** Id and name of the classroom or group that a student report names. */
data class ShareableKey(
    val id: String,
    val name: String
)

/**
 * Student share report bottom sheet, opened from the student detail screen: share the student's
 * KSID as text, or a monthly, semester or yearly progress report as PDF. The report data comes from
 * the detail view model; choosing a period loads it there.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StudentShareReportBottomSheet(
    viewModel: StudentDetailViewModel,
    onDismiss: () -> Unit,
    onNavigateToSubscription: () -> Unit
) {
    /**
     * The share service is resolved through Koin and passed, with the coroutine scope, down to the
     * sheet content.
     */
    val shareService: ShareService = koinInject()
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    /**
     * The flows are kept as State holders rather than read values, so the sheet content receives
     * live states and recomposes whenever any of the four changes.
     */
    val uiState = viewModel.uiState.collectAsState()
    val pointsState = viewModel.pointsState.collectAsState()
    val attendanceState = viewModel.attendanceState.collectAsState()
    val readingState = viewModel.readingState.collectAsState()

    // Fixed when the sheet opens: the default period, the limit of forward navigation and the date
    // printed on the report.
    val currentDateTime = remember { Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()) }
    val currentYear = currentDateTime.year
    /**
     * month.number is 1 to 12, so it can index monthNames directly and can be compared with the
     * selected month.
     */
    val currentMonth = currentDateTime.month.number
    /**
     * Months 1 to 6 give semester 1 and months 7 to 12 give semester 2. For example, month 8 gives
     * ShareSemester(currentYear, 2).
     */
    val currentSemester = remember { ShareSemester(currentYear, if (currentMonth <= 6) 1 else 2) }
    // Index 0 is padding, so month numbers 1–12 index directly.
    val monthNames = listOf("", "Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember")

    /**
     * The selections are remembered here rather than kept in the view model, so they start again
     * from NONE and the current period whenever this composable re-enters composition.
     */
    val selectedShareType = remember { mutableStateOf(ShareType.NONE) }
    val isCopied = remember { mutableStateOf(false) }
    /**
     * Year, month and semester are held separately, so switching the period type keeps each of the
     * other selections as it was.
     */
    val selectedPeriodType = remember { mutableStateOf(ReportPeriodType.MONTHLY) }
    val selectedYear = remember { mutableStateOf(currentYear) }
    val selectedMonth = remember { mutableStateOf(currentMonth) }
    val selectedSemester = remember { mutableStateOf(currentSemester) }
    val isSharing = remember { mutableStateOf(false) }
    /**
     * Only the id and the name of the classroom and the group are kept, and the report reads just
     * the name.
     */
    val classroom = remember { mutableStateOf<ShareableKey?>(null) }
    val group = remember { mutableStateOf<ShareableKey?>(null) }

    val student = uiState.value.studentDetail
    /**
     * The effect restarts whenever the student detail object changes. A null student clears both
     * keys. A group whose id or name is null still yields a key, with empty strings in those
     * fields.
     */
    LaunchedEffect(student) {
        classroom.value = student?.classroom?.let { ShareableKey(it.classroomId, it.name) }
        group.value = student?.group?.let { ShareableKey(it.groupId.orEmpty(), it.groupName.orEmpty()) }
    }

    // The PDF screen loads the chosen period; the other screens need no report data.
    LaunchedEffect(selectedShareType.value, selectedPeriodType.value, selectedYear.value, selectedMonth.value, selectedSemester.value) {
        // The share type is one of the effect keys, so switching to the PDF screen runs the load
        // for the period that is already selected.
        if (selectedShareType.value != ShareType.PDF) return@LaunchedEffect
        when (selectedPeriodType.value) {
            ReportPeriodType.MONTHLY -> {
                // A monthly report needs three loads. loadReadingData takes the year before the
                // month, which is the reverse of the two calls above it.
                viewModel.loadMonthlyPoints(selectedMonth.value, selectedYear.value)
                viewModel.loadMonthlyAttendance(selectedMonth.value, selectedYear.value)
                viewModel.loadReadingData(selectedYear.value, selectedMonth.value)
            }
            // The semester and yearly reports load no reading data, so their reports leave the
            // reading fields empty.
            ReportPeriodType.SEMESTER -> {
                viewModel.loadSemesterPoints(semester = selectedSemester.value.number, year = selectedSemester.value.year)
                viewModel.loadSemesterAttendance(selectedSemester.value.number, selectedSemester.value.year)
            }
            ReportPeriodType.YEARLY -> {
                viewModel.loadYearlyPoints(selectedYear.value)
                viewModel.loadYearlyAttendance(selectedYear.value)
            }
        }
    }

    /**
     * Only the flags that belong to the selected period type count. For example, a monthly reading
     * load still running does not mark the yearly view as loading.
     */
    val isDataLoading = when (selectedPeriodType.value) {
        ReportPeriodType.MONTHLY -> pointsState.value.isLoadingMonthly || attendanceState.value.isLoading || readingState.value.isLoading
        ReportPeriodType.SEMESTER -> pointsState.value.isLoadingSemester || attendanceState.value.isLoadingSemester
        ReportPeriodType.YEARLY -> pointsState.value.isLoadingYearly || attendanceState.value.isLoadingDetailedAnalysis
    }

    /**
     * skipPartiallyExpanded opens the sheet straight at full height, with no half-open stop.
     */
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = MaterialTheme.colorScheme.background,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)
    ) {
        // The content is built as an object and then invoked with the sheet's ColumnScope. The
        // MutableState holders are passed themselves rather than their values, so a selection the
        // content writes lands here and restarts the load effect.
        StudentShareReportSheetContent(
            snackbarHostState = snackbarHostState,
            onUpgradeClick = onNavigateToSubscription,
            scope = scope,
            shareService = shareService,
            onDismiss = onDismiss,
            currentYear = currentYear,
            currentMonth = currentMonth,
            currentSemester = currentSemester,
            monthNames = monthNames,
            isDataLoading = isDataLoading,
            uiState = uiState,
            currentDateTime = currentDateTime,
            pointsState = pointsState,
            attendanceState = attendanceState,
            readingState = readingState,
            selectedShareType = selectedShareType,
            isCopied = isCopied,
            selectedPeriodType = selectedPeriodType,
            selectedYear = selectedYear,
            selectedMonth = selectedMonth,
            selectedSemester = selectedSemester,
            isSharing = isSharing,
            classroom = classroom,
            group = group
        )(this)
    }
}

/** Card with the student's name and classroom at the top of the sheet. */
@Composable
fun StudentInfoCard(student: StudentDetailData) {
    // The primaryContainer background pairs with the onPrimaryContainer tint that
    // StudentInfoCardContent uses for its icon and its text.
    ValtevexCard(
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
    ) {
        // invoke is a member extension on ColumnScope. with supplies the content object as the
        // dispatch receiver, and the card's lambda supplies the ColumnScope.
        with(StudentInfoCardContent(student)) { invoke() }
    }
}

/**
 * The two share options. [onOwnRecapClick] opens the KSID text, [onReportsClick] the PDF report;
 * the PDF report is a premium export, so its card also names the upgrade.
 */
@Composable
fun ShareTypeSelectionContent(
    onOwnRecapClick: () -> Unit,
    onReportsClick: () -> Unit,
    onUpgradeClick: () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        ShareTypeOption(
            icon = Icons.Rounded.Badge,
            title = "Bagikan KSID",
            description = "Kirim KSID siswa agar orang tua dapat memantau perkembangan",
            onClick = onOwnRecapClick
        )
        // The premium note and the upgrade button below are always shown, and nothing here blocks
        // the PDF option itself.
        ShareTypeOption(
            icon = Icons.Rounded.PictureAsPdf,
            title = "Bagikan PDF",
            description = "Laporan perkembangan bulanan, semester atau tahunan",
            onClick = onReportsClick
        )
        Text(
            text = "Laporan PDF lengkap tersedia untuk Premium",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.padding(horizontal = 4.dp)
        )
        ValtevexButton(
            text = "Lihat Premium",
            onClick = onUpgradeClick,
            modifier = Modifier.fillMaxWidth(),
            style = ValtevexButtonStyle.SECONDARY
        )
    }
}

@Composable
private fun ShareTypeOption(icon: ImageVector, title: String, description: String, onClick: () -> Unit) {
    // The whole card is the click target. The icon has no content description because the title
    // beside it names the option.
    ValtevexCard(modifier = Modifier.fillMaxWidth(), onClick = onClick) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(28.dp), tint = MaterialTheme.colorScheme.primary)
            Column {
                Text(text = title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                Text(text = description, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}

/**
 * The KSID and the text that goes with it, with copy and share buttons. Copying puts the text on
 * the clipboard and reports it through [onCopiedChange]; sharing hands the same text to [onShare].
 */
@Composable
fun KsidShareContent(
    studentName: String,
    studentKsid: String,
    isCopied: Boolean,
    onCopiedChange: (Boolean) -> Unit,
    onShare: (String) -> Unit
) {
    // The clipboard manager is read from the composition once, before the click handler that uses
    // it.
    val clipboardManager = LocalClipboardManager.current
    // An empty KSID is written as "-", the same fallback the value card shows, so the first line
    // then ends in ": -". The text is rebuilt on each composition from the current name and KSID.
    val shareText = "KSID $studentName: ${studentKsid.ifEmpty { "-" }}\n" +
        "Gunakan KSID ini di aplikasi Valtevex untuk memantau perkembangan hafalan."
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        ValtevexCard(modifier = Modifier.fillMaxWidth()) {
            // The same with-and-invoke pattern as the info card, giving the card's ColumnScope to
            // the content's extension invoke.
            with(KsidValueCardContent(studentKsid)) { invoke() }
        }
        ValtevexCard(modifier = Modifier.fillMaxWidth()) {
            with(KsidShareTextCardContent(shareText)) { invoke() }
        }
        // isCopied belongs to the caller and is set to true only here, so once a copy happens the
        // label reads "Tersalin" until the caller resets it.
        ValtevexButton(
            text = if (isCopied) "Tersalin" else "Salin",
            onClick = {
                clipboardManager.setText(AnnotatedString(shareText))
                onCopiedChange(true)
            },
            modifier = Modifier.fillMaxWidth(),
            style = ValtevexButtonStyle.SECONDARY,
            icon = Icons.Rounded.ContentCopy
        )
        // Sharing passes exactly the string that Salin copies, so the copied text and the shared
        // text cannot differ.
        ValtevexButton(
            text = "Bagikan",
            onClick = { onShare(shareText) },
            modifier = Modifier.fillMaxWidth(),
            icon = Icons.AutoMirrored.Rounded.Send
        )
    }
}

/**
 * Period choice, a navigator for the chosen period, the data preview and the share button. Forward
 * navigation stops at the current month, semester or year; the button waits for [dataLoaded].
 */
@Composable
fun PdfShareContent(
    selectedPeriodType: ReportPeriodType,
    selectedYear: Int,
    selectedMonth: Int,
    selectedSemester: ShareSemester,
    currentYear: Int,
    currentMonth: Int,
    currentSemester: ShareSemester,
    monthNames: List<String>,
    isDataLoading: Boolean,
    isSharing: Boolean,
    pointsState: PointsDataState,
    attendanceState: AttendanceDataState,
    readingState: ReadingDataState,
    onPeriodTypeChange: (ReportPeriodType) -> Unit,
    onYearChange: (Int) -> Unit,
    onMonthChange: (Int) -> Unit,
    onSemesterChange: (ShareSemester) -> Unit,
    onSharePdf: () -> Unit,
    dataLoaded: Boolean,
    onUpgradeClick: () -> Unit
) {
    // The position in entries is the segmented control's index in both directions: indexOf for the
    // selected item and a list lookup in onSelect.
    val periodTypes = ReportPeriodType.entries
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        ValtevexSegmentedControl(
            items = periodTypes.map { it.getDisplayLabel() },
            selectedIndex = periodTypes.indexOf(selectedPeriodType),
            onSelect = { onPeriodTypeChange(periodTypes[it]) }
        )

        // The four values come from the data class's component functions, in the order of its
        // declaration.
        val (label, onPrevious, onNext, canGoNext) = when (selectedPeriodType) {
            ReportPeriodType.MONTHLY -> PeriodNavigation(
                "${monthNames[selectedMonth]} $selectedYear",
                previousMonthAction(selectedMonth, onMonthChange, selectedYear, onYearChange),
                nextMonthAction(selectedMonth, onMonthChange, selectedYear, onYearChange),
                selectedYear < currentYear || (selectedYear == currentYear && selectedMonth < currentMonth)
            )
            // The semester check compares the year first and the number second. Semester 2 of last
            // year allows moving forward, but the current semester does not.
            ReportPeriodType.SEMESTER -> PeriodNavigation(
                selectedSemester.label,
                previousSemesterAction(onSemesterChange, selectedSemester),
                nextSemesterAction(onSemesterChange, selectedSemester),
                selectedSemester.year < currentSemester.year ||
                    (selectedSemester.year == currentSemester.year && selectedSemester.number < currentSemester.number)
            )
            // Years move one at a time. Only the forward arrow is limited, to years before the
            // current one.
            ReportPeriodType.YEARLY -> PeriodNavigation(
                "Tahun $selectedYear",
                { onYearChange(selectedYear - 1) },
                { onYearChange(selectedYear + 1) },
                selectedYear < currentYear
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back arrow is always enabled, so earlier periods have no lower limit.
            ValtevexIconButton(icon = Icons.Rounded.ChevronLeft, onClick = onPrevious, enabled = true)
            Text(text = label, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            ValtevexIconButton(icon = Icons.Rounded.ChevronRight, onClick = onNext, enabled = canGoNext)
        }

        ValtevexCard(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
        ) {
            // The preview object is invoked with the card's ColumnScope. It receives the same
            // loading flag and states that the button and the report use.
            DataPreviewCardColumnContent(isDataLoading, selectedPeriodType, pointsState, attendanceState, readingState)(this)
        }

        // dataLoaded alone enables the button. isSharing and isDataLoading only change its label,
        // its icon and its spinner.
        PdfShareButton(isSharing, isDataLoading, onSharePdf, dataLoaded)()
    }
}

/** Label and arrows of the period navigator. */
private data class PeriodNavigation(
    val label: String,
    val onPrevious: () -> Unit,
    val onNext: () -> Unit,
    val canGoNext: Boolean
)

/**
 * Builds the student's report for the chosen period from the loaded states and shares it as PDF;
 * the share service draws the PDF from the report data. A failed share throws, so the caller can
 * show the message.
 */
internal suspend fun shareStudentReportPdf(
    shareService: ShareService,
    student: StudentDetailData?,
    classroom: ShareableKey?,
    group: ShareableKey?,
    periodType: ReportPeriodType,
    year: Int,
    month: Int,
    semester: ShareSemester,
    monthNames: List<String>,
    generatedAt: LocalDateTime,
    pointsState: PointsDataState,
    attendanceState: AttendanceDataState,
    readingState: ReadingDataState
) {
    /**
     * A null student fails here with IllegalArgumentException carrying this message, before any
     * report is built.
     */
    requireNotNull(student) { "Data siswa belum dimuat" }
    /**
     * The period label uses the same formats as the navigator label, so the PDF names the period
     * exactly as the sheet showed it.
     */
    val periodLabel = when (periodType) {
        ReportPeriodType.MONTHLY -> "${monthNames[month]} $year"
        ReportPeriodType.SEMESTER -> semester.label
        ReportPeriodType.YEARLY -> "Tahun $year"
    }
    /**
     * The detailed points breakdown exists only for a monthly report. For the other periods every
     * monthly-only field below falls back to 0.
     */
    val monthly = if (periodType == ReportPeriodType.MONTHLY) pointsState.monthlyPoints else null
    /**
     * Points are cut to Int by toInt, and a missing points object for the period gives 0.
     */
    val totalPoints = when (periodType) {
        ReportPeriodType.MONTHLY -> monthly?.totalPoints
        ReportPeriodType.SEMESTER -> pointsState.semesterPoints?.totalPoints
        ReportPeriodType.YEARLY -> pointsState.yearlyPoints?.totalPoints
    }?.toInt() ?: 0
    // Monthly reports read the month's log; semester and yearly reports read the period aggregate.
    val log = attendanceState.attendanceLog
    /**
     * A monthly report gets no aggregate, so each elvis chain below falls through to the log. If a
     * semester or yearly aggregate is still null, the chains also fall back to the log.
     */
    val aggregate = when (periodType) {
        ReportPeriodType.MONTHLY -> null
        ReportPeriodType.SEMESTER -> attendanceState.attendanceSemester?.aggregate
        ReportPeriodType.YEARLY -> attendanceState.attendanceYear?.aggregate
    }
    val present = aggregate?.totalPresent ?: log?.totalPresent ?: 0
    val absent = aggregate?.totalAbsent ?: log?.totalAbsent ?: 0
    /**
     * Only present and absent make up the total, so the three leave types are not in the rate. For
     * example, 18 present and 2 absent give a total of 20 and a rate of 90.0. A total of 0 gives a
     * rate of 0.0.
     */
    val total = present + absent
    /**
     * Reading analytics feed only a monthly report, so the other periods report 0 sessions, 0
     * errors and no aspects.
     */
    val analytics = if (periodType == ReportPeriodType.MONTHLY) readingState.analytics else null
    /**
     * The top aspect is the entry with the highest count, and on a tie the first one found is
     * kept. An empty or null breakdown gives null.
     */
    val topAspect = analytics?.aspectBreakdown?.maxByOrNull { it.value.count }
    /**
     * Each aspect's share is its count times 100 over the total errors. For example, 3 of 12
     * errors give 25.0, and a total of 0 gives 0.0. The generated date reads day, month name and
     * year, and monthlyPoints repeats totalPoints for every period type.
     */
    val reportData = StudentReportData(
        metadata = ReportMetadata(
            title = "Laporan Perkembangan Siswa",
            subtitle = student.name,
            generatedAt = "${generatedAt.dayOfMonth} ${monthNames[generatedAt.month.number]} ${generatedAt.year}",
            periodLabel = periodLabel
        ),
        studentId = student.studentId,
        studentName = student.name,
        classroomName = classroom?.name,
        groupName = group?.name,
        educatorName = student.teacher?.name,
        status = student.status ?: "",
        totalJuz = 0,
        totalPoints = totalPoints,
        basePoints = monthly?.basePoints?.toInt() ?: 0,
        qualityMultiplier = monthly?.qualityMultiplier ?: 0.0,
        balanceBonus = monthly?.balanceBonus?.toInt() ?: 0,
        consistencyBonus = monthly?.consistencyBonus?.toInt() ?: 0,
        ziyadahPages = monthly?.ziyadah?.pages ?: 0,
        ziyadahPoints = monthly?.ziyadah?.points?.toInt() ?: 0,
        murojaahPages = monthly?.murojaah?.pages ?: 0,
        murojaahJuz = monthly?.murojaah?.juz ?: 0,
        murojaahPoints = monthly?.murojaah?.points?.toInt() ?: 0,
        balanceRatio = monthly?.balanceRatio ?: 0.0,
        activeWeeks = monthly?.activeWeeks ?: 0,
        monthlyPoints = totalPoints,
        pointsTarget = null,
        pointsChange = null,
        attendancePresent = present,
        attendanceAbsent = absent,
        attendanceSick = aggregate?.totalSickLeave ?: log?.totalSickLeave ?: 0,
        attendancePermission = aggregate?.totalPersonalLeave ?: log?.totalPersonalLeave ?: 0,
        attendanceUnexcused = aggregate?.totalUnexcused ?: log?.totalUnexcused ?: 0,
        attendanceTotal = total,
        attendanceRate = if (total > 0) present * 100.0 / total else 0.0,
        attendanceByTime = if (periodType == ReportPeriodType.MONTHLY) {
            // The time breakdown is copied field by field into AttendanceTimeData, but only for a
            // monthly report. Other periods send an empty list.
            attendanceState.timeBreakdown.map { AttendanceTimeData(it.timeLabel, it.presentSessions, it.totalSessions, it.attendanceRate) }
        } else emptyList(),
        readingSessions = analytics?.dataSources?.liveSessionsCount ?: 0,
        readingErrors = analytics?.totalErrors ?: 0,
        topErrorAspect = topAspect?.key,
        aspectErrors = analytics?.aspectBreakdown?.map { (name, data) ->
            AspectErrorData(name, data.count, if (analytics.totalErrors > 0) data.count * 100.0 / analytics.totalErrors else 0.0)
        }.orEmpty(),
        activeAssignments = 0,
        overdueAssignments = 0
    )
    /**
     * Every character other than an ASCII letter, a digit or an underscore becomes "_", and the
     * result is lowercased. For example, "A B.C" gives laporan_siswa_a_b_c.pdf. Non-ASCII letters
     * are replaced as well.
     */
    val fileName = "laporan_siswa_${student.name.replace(Regex("[^a-zA-Z0-9_]"), "_").lowercase()}.pdf"
    /**
     * getOrThrow rethrows the exception held by a failed Result, so a failed share reaches the
     * caller as a thrown exception.
     */
    shareService.sharePdf(ReportData.Student(reportData), ByteArray(0), fileName).getOrThrow()
}
