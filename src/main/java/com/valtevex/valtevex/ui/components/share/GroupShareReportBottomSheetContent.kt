package com.valtevex.valtevex.ui.components.share

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.shared.model.ClassroomSummary
import com.valtevex.valtevex.shared.model.GroupAchievement
import com.valtevex.valtevex.shared.model.GroupBreakdown
import com.valtevex.valtevex.shared.model.GroupStudentPerformance
import com.valtevex.valtevex.shared.model.NeedsAttentionStudent
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.share.ShareResult
import com.valtevex.valtevex.shared.share.ShareService
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl
import com.valtevex.valtevex.ui.screens.group.GroupDetailUiState
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.minus
import kotlinx.datetime.number
import kotlinx.datetime.plus

/**
 * Bottom sheet that picks a monthly, semester or annual period and shares the group report as a
 * PDF. snackbarHostState defaults to one owned by this composable.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupShareReportBottomSheet(
    uiState: GroupDetailUiState,
    currentDateTime: LocalDateTime,
    memorizationRepository: MemorizationRepository,
    pointsTopPerformers: List<GroupStudentPerformance>,
    pointsBreakdown: GroupBreakdown,
    pointsClassrooms: List<ClassroomSummary>,
    pointsStudentsNeedingAttention: List<NeedsAttentionStudent>,
    pointsAchievement: GroupAchievement,
    groupAttendanceBreakdown: ClassroomAttendanceBreakdown,
    shareService: ShareService,
    onDismiss: () -> Unit,
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }
) {
    // Opens the sheet fully expanded, with no half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Recomputed only when currentDateTime changes.
    val currentYear = remember(currentDateTime) { currentDateTime.year }
    val currentMonth = remember(currentDateTime) { currentDateTime.month.number }
    val currentSemester = remember(currentMonth) { getCurrentSemester(currentMonth) }

    // Initialised once from the current period and not reset when currentDateTime changes later.
    var selectedPeriodType by remember { mutableStateOf(ReportPeriodType.MONTHLY) }
    var selectedYear by remember { mutableStateOf(currentYear) }
    var selectedMonth by remember { mutableStateOf(currentMonth) }
    var selectedSemester by remember { mutableStateOf(currentSemester) }
    var isSharing by remember { mutableStateOf(false) }

    val scope = rememberCoroutineScope()
    val monthNames = listOf("Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember")
    // Sharing stays disabled while either memorizations or attendance are still loading.
    val isDataLoading = uiState.isLoadingMemorizations || uiState.isLoadingAttendance

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Scrollable content; the share button below stays pinned
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = "Bagikan Laporan PDF",
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold
                    )
                    ValtevexCloseButton(onClick = onDismiss)
                }

                uiState.currentGroup?.let { group ->
                    GroupInfoCard(group = group, uiState = uiState)
                } ?: Unit

                Text(
                    text = "Pilih Periode",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold
                )
                ValtevexSegmentedControl(
                    options = ReportPeriodType.entries,
                    selectedOption = selectedPeriodType,
                    onOptionSelected = { selectedPeriodType = it },
                    optionLabel = { it.label }
                )

                GroupPeriodNavigator(
                    periodType = selectedPeriodType,
                    year = selectedYear,
                    month = selectedMonth,
                    semester = selectedSemester,
                    currentYear = currentYear,
                    currentMonth = currentMonth,
                    currentSemester = currentSemester,
                    monthNames = monthNames,
                    onYearChange = { selectedYear = it },
                    onMonthChange = { selectedMonth = it },
                    onSemesterChange = { selectedSemester = it }
                )

                GroupDataPreviewCard(
                    periodType = selectedPeriodType,
                    isDataLoading = isDataLoading,
                    pointsBreakdown = pointsBreakdown,
                    groupAttendanceBreakdown = groupAttendanceBreakdown
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            Button(
                onClick = {
                    if (isSharing) return@Button
                    val group = uiState.currentGroup ?: return@Button
                    isSharing = true
                    scope.launch {
                        // The finally block clears isSharing after success, error, an early return
                        // or coroutine cancellation.
                        try {
                            val year = selectedYear
                            // The file name is chosen from the same period type that selects the
                            // report below, with no suspension in between.
                            val fileName = when (selectedPeriodType) {
                                ReportPeriodType.MONTHLY -> {
                                    // Locale.ROOT keeps ASCII digits whatever the device locale.
                                    // Month 3 becomes "03", giving for example
                                    // "laporan-grup-2024-03-<name>.pdf".
                                    val month = String.format(Locale.ROOT, "%02d", selectedMonth)
                                    "laporan-grup-$year-$month-${group.name.sanitizeFileName()}.pdf"
                                }
                                ReportPeriodType.SEMESTER -> {
                                    "laporan-grup-sem${selectedSemester.number}-$year-${group.name.sanitizeFileName()}.pdf"
                                }
                                ReportPeriodType.YEARLY -> {
                                    "laporan-grup-tahunan-$year-${group.name.sanitizeFileName()}.pdf"
                                }
                            }

                            // Monthly reports use the points and attendance data passed in.
                            // Semester and annual reports load memorizations from the repository
                            // month by month.
                            val result = when (selectedPeriodType) {
                                ReportPeriodType.MONTHLY -> {
                                    shareService.shareGroupMonthlyReport(
                                        fileName = fileName,
                                        groupName = group.name,
                                        year = selectedYear,
                                        month = selectedMonth,
                                        monthName = monthNames[selectedMonth - 1],
                                        generatedAt = currentDateTime,
                                        topPerformers = pointsTopPerformers,
                                        groupSummary = pointsBreakdown,
                                        classrooms = pointsClassrooms,
                                        studentsNeedingAttention = pointsStudentsNeedingAttention,
                                        achievement = pointsAchievement,
                                        attendanceBreakdown = groupAttendanceBreakdown
                                    )
                                }
                                ReportPeriodType.SEMESTER -> {
                                    // Semester 1 covers months 1..6 and semester 2 covers 7..12.
                                    // For semester 2, (2 - 1) * 6 + 1 gives 7.
                                    val startMonth = (selectedSemester.number - 1) * 6 + 1
                                    val endMonth = if (selectedSemester.number == 1) 6 else 12
                                    val activeClassrooms = group.classrooms.filter { it.isActive }
                                    // With no active classroom, no report is built. The snackbar
                                    // call suspends until it is dismissed, so the button stays
                                    // disabled until then, and finally still clears isSharing.
                                    if (activeClassrooms.isEmpty()) {
                                        snackbarHostState.showSnackbar("Tidak ada kelas aktif dalam grup ini", duration = SnackbarDuration.Short)
                                        return@launch
                                    }
                                    val monthlyData = mutableListOf<com.valtevex.valtevex.shared.viewmodel.GroupMonthlyReportData>()
                                    // monthlyData gets one entry per month in ascending order,
                                    // even when a month has no memorizations.
                                    for (m in startMonth..endMonth) {
                                        val mStart = "$selectedYear-${String.format(Locale.ROOT, "%02d", m)}-01"
                                        // Last day of month m: step to the first of the next
                                        // month, then back one day. For February 2024 that is
                                        // 2024-03-01 minus one day, so 29, and the range ends
                                        // "2024-02-29".
                                        val mEndDay = kotlinx.datetime.LocalDate(selectedYear, m, 1).plus(1, kotlinx.datetime.DateTimeUnit.MONTH).minus(1, kotlinx.datetime.DateTimeUnit.DAY).day
                                        val mEnd = "$selectedYear-${String.format(Locale.ROOT, "%02d", m)}-${mEndDay.toString().padStart(2, '0')}"
                                        // Takes only the first emission of each classroom's flow
                                        // for this date range. Classrooms are queried one after
                                        // another, and their lists are joined in classroom order.
                                        val memos = activeClassrooms.flatMap { classroom -> memorizationRepository.getMemorizations(classroom.id, mStart, mEnd).first() }
                                        monthlyData.add(com.valtevex.valtevex.shared.viewmodel.GroupMonthlyReportData(m, memos))
                                    }
                                    shareService.shareSemesterReport(
                                        fileName = fileName,
                                        reportTitle = "Ringkasan Grup",
                                        reportSubtitle = group.name,
                                        year = selectedYear,
                                        semester = selectedSemester.number,
                                        monthlyData = monthlyData
                                    )
                                }
                                ReportPeriodType.YEARLY -> {
                                    val activeClassrooms = group.classrooms.filter { it.isActive }
                                    if (activeClassrooms.isEmpty()) {
                                        snackbarHostState.showSnackbar("Tidak ada kelas aktif dalam grup ini", duration = SnackbarDuration.Short)
                                        return@launch
                                    }
                                    val monthlyData = mutableListOf<com.valtevex.valtevex.shared.viewmodel.GroupMonthlyReportData>()
                                    for (m in 1..12) {
                                        val mStart = "$selectedYear-${String.format(Locale.ROOT, "%02d", m)}-01"
                                        val mEndDay = kotlinx.datetime.LocalDate(selectedYear, m, 1).plus(1, kotlinx.datetime.DateTimeUnit.MONTH).minus(1, kotlinx.datetime.DateTimeUnit.DAY).day
                                        val mEnd = "$selectedYear-${String.format(Locale.ROOT, "%02d", m)}-${mEndDay.toString().padStart(2, '0')}"
                                        val memos = activeClassrooms.flatMap { classroom -> memorizationRepository.getMemorizations(classroom.id, mStart, mEnd).first() }
                                        monthlyData.add(com.valtevex.valtevex.shared.viewmodel.GroupMonthlyReportData(m, memos))
                                    }
                                    shareService.shareAnnualReport(
                                        fileName = fileName,
                                        reportTitle = "Ringkasan Grup",
                                        reportSubtitle = group.name,
                                        year = selectedYear,
                                        monthlyData = monthlyData
                                    )
                                }
                            }
                            // On success the sheet closes. On error the message is shown and the
                            // sheet stays open, so the user can retry.
                            when (result) {
                                is ShareResult.Success -> onDismiss()
                                is ShareResult.Error -> snackbarHostState.showSnackbar(result.message, duration = SnackbarDuration.Short)
                            }
                        } finally {
                            isSharing = false
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isSharing && !isDataLoading && uiState.currentGroup != null,
                shape = RoundedCornerShape(12.dp)
            ) {
                // Shows progress text while the report is generated, because the button is
                // disabled during that time.
                Text(if (isSharing) "Membuat laporan PDF..." else "Bagikan PDF")
            }

            Spacer(modifier = Modifier.height(16.dp))
        }

        // Placed inside the sheet content so messages appear within the sheet rather than behind
        // it.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.padding(16.dp)
        )
    }
}
