/*
 * Renders the body of the group PDF share sheet: a header with a close button, an optional group
 * card, a period picker, a data preview, a share button pinned under the scrolling part, and a
 * snackbar host. The chosen period lives in MutableState holders owned by the caller, and this
 * composable writes the user's choices straight into them. Tapping the button launches
 * GroupSharePdfAction in the given scope, passing the same holders, the snackbar state, onDismiss
 * and the isSharing flag. The button itself also reads and sets isSharing.
 */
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
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.shared.model.GroupAchievement
import com.valtevex.valtevex.shared.model.GroupBreakdown
import com.valtevex.valtevex.shared.model.GroupClassroomSummary
import com.valtevex.valtevex.shared.model.GroupStudentNeedingAttention
import com.valtevex.valtevex.shared.model.GroupTopPerformer
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.share.ShareService
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl
import com.valtevex.valtevex.ui.screens.group.GroupDetailUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

/**
 * Content of the group share sheet: picks a monthly, semester or annual period and shares the
 * group report as a PDF. The sheet that hosts it owns the selected period and loads its data.
 */
@Composable
fun GroupShareReportContent(
    snackbar: SnackbarHostState,
    scope: CoroutineScope,
    uiState: GroupDetailUiState,
    today: LocalDateTime,
    repository: MemorizationRepository,
    topPerformers: List<GroupTopPerformer>,
    pointsBreakdown: GroupBreakdown?,
    classroomBreakdown: List<GroupClassroomSummary>,
    studentsNeedingAttention: List<GroupStudentNeedingAttention>,
    pointsMonthlyAchievement: GroupAchievement?,
    groupAttendance: ClassroomAttendanceBreakdown?,
    shareService: ShareService,
    onDismiss: () -> Unit,
    isLoading: Boolean,
    currentYear: Int,
    currentMonth: Int,
    currentSemester: ShareSemester,
    monthNames: List<String>,
    selectedType: MutableState<ReportPeriodType>,
    selectedYear: MutableState<Int>,
    selectedMonth: MutableState<Int>,
    selectedSemesterState: MutableState<ShareSemester>,
    isSharing: MutableState<Boolean>,
) {
    // Delegating through the MutableState means assigning selectedPeriodType writes
    // selectedType.value, so the caller sees the new period as well.
    var selectedPeriodType by selectedType
    // Sharing stays disabled while either the points or the attendance data is still loading.
    val isDataLoading = isLoading
    // The same state object goes to both the SnackbarHost below and the share action, so messages
    // the action posts appear inside this sheet.
    val snackbarHostState = snackbar

    // The outer column stacks the padded content above the snackbar host, keeping the host outside
    // the padding and the scroll area.
    Column {
        // The inner scrolling column uses weight(1f, fill = false), so it takes only the height
        // that is left over and can shrink. When the content is taller than the sheet it scrolls
        // instead of pushing the share button out of view.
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

                // With no group loaded the card is skipped, and the share button below is disabled
                // too. The ?: Unit makes both branches evaluate to Unit.
                uiState.currentGroup?.let { group ->
                    GroupInfoCard(group = group, uiState = uiState)
                } ?: Unit

                Text(
                    text = "Pilih Periode",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold
                )
                // Labels come from ReportPeriodType.entries in declaration order, and the selected
                // index is the enum ordinal. Index and ordinal therefore always match: tapping
                // index 1 selects entries[1], whose ordinal is 1.
                ValtevexSegmentedControl(
                    items = ReportPeriodType.entries.map { it.label },
                    selectedIndex = selectedPeriodType.ordinal,
                    onSelect = { selectedPeriodType = ReportPeriodType.entries[it] }
                )

                // The navigator receives the current year, month and semester alongside the
                // selection. Each callback writes only its own holder, so changing the month
                // leaves the selected year and semester as they were.
                GroupPeriodNavigator(
                    type = selectedPeriodType,
                    year = selectedYear.value,
                    month = selectedMonth.value,
                    semester = selectedSemesterState.value,
                    currentYear = currentYear,
                    currentMonth = currentMonth,
                    currentSemester = currentSemester,
                    monthNames = monthNames,
                    onYearChange = { selectedYear.value = it },
                    onMonthChange = { selectedMonth.value = it },
                    onSemesterChange = { selectedSemesterState.value = it }
                )

                // The preview uses the same loading flag that disables the share button, so it and
                // the button agree on when data is ready.
                GroupDataPreviewCard(
                    type = selectedPeriodType,
                    isLoading = isDataLoading,
                    pointsBreakdown = pointsBreakdown,
                    attendanceBreakdown = groupAttendance
                )
            }

            // This spacer sits outside the scroll area and keeps a fixed gap above the pinned
            // button.
            Spacer(modifier = Modifier.height(16.dp))

            // isSharing is set to true synchronously, before the coroutine starts. A second tap
            // that arrives before recomposition disables the button then hits the early return
            // instead of starting a second share.
            Button(
                onClick = {
                    if (isSharing.value) return@Button
                    isSharing.value = true
                    scope.launch {
                        // GroupSharePdfAction(...) builds a callable object and the trailing ()
                        // invokes it inside the coroutine. It receives the MutableState holders
                        // rather than their values, so it reads the period that is selected when
                        // it runs.
                        GroupSharePdfAction(
                            monthNames, uiState, today, repository, pointsBreakdown, classroomBreakdown,
                            studentsNeedingAttention, pointsMonthlyAchievement, groupAttendance, shareService,
                            snackbar, selectedType, selectedMonth, selectedYear, selectedSemesterState,
                            topPerformers, onDismiss, isSharing
                        )()
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isSharing.value && !isDataLoading && uiState.currentGroup != null,
                shape = RoundedCornerShape(12.dp)
            ) {
                // The button label is built from isSharing and the loading flag by calling
                // Content() on a GroupSharePdfButtonContent instance.
                with(GroupSharePdfButtonContent(isSharing, isDataLoading)) { Content() }
            }

            Spacer(modifier = Modifier.height(16.dp))
        }

        // The snackbar host sits below the padded column, outside the scroll area.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.padding(16.dp)
        )
    }
}
