/*
 * Renders the student share-report sheet as a callable object whose constructor receives every
 * state holder and callback, so the creating screen owns the state while invoke only reads and
 * writes it. The value of selectedShareType decides what is shown: NONE shows a chooser, KSID
 * shows the text-share content and PDF shows period pickers with the PDF share action. Share
 * actions run in the supplied coroutine scope. Success calls onDismiss, and a thrown exception has
 * its message shown through the snackbar host emitted after the scrolling column.
 */
package com.valtevex.valtevex.ui.components.share

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.share.ShareService
import com.valtevex.valtevex.ui.components.ValtevexBackButton
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.screens.student.viewmodels.AttendanceDataState
import com.valtevex.valtevex.ui.screens.student.viewmodels.PointsDataState
import com.valtevex.valtevex.ui.screens.student.viewmodels.ReadingDataState
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

/**
 * Content of the student share report bottom sheet: a header with the title and
 * back/close buttons, the student card, the content of the selected share type and
 * a snackbar host below.
 */
internal class StudentShareReportSheetContent(
    private val snackbarHostState: SnackbarHostState,
    private val onUpgradeClick: () -> Unit,
    private val scope: CoroutineScope,
    private val shareService: ShareService,
    private val onDismiss: () -> Unit,
    private val currentYear: Int,
    private val currentMonth: Int,
    private val currentSemester: ShareSemester,
    private val monthNames: List<String>,
    private val isDataLoading: Boolean,
    private val uiState: State<StudentDetailUiState>,
    private val currentDateTime: LocalDateTime,
    private val pointsState: State<PointsDataState>,
    private val attendanceState: State<AttendanceDataState>,
    private val readingState: State<ReadingDataState>,
    private val selectedShareType: MutableState<ShareType>,
    private val isCopied: MutableState<Boolean>,
    private val selectedPeriodType: MutableState<ReportPeriodType>,
    private val selectedYear: MutableState<Int>,
    private val selectedMonth: MutableState<Int>,
    private val selectedSemester: MutableState<ShareSemester>,
    private val isSharing: MutableState<Boolean>,
    private val classroom: MutableState<ShareableKey?>,
    private val group: MutableState<ShareableKey?>
) {
    /**
     * As an operator, invoke lets callers use an instance like a composable function. Its State
     * reads happen during composition, so changing any of the holders recomposes this content.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The column scrolls vertically, but the SnackbarHost is emitted after it rather than
        // inside it, so snackbars do not scroll away with the content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The back button appears only once a share type is chosen. Going back sets
                    // NONE again, but copied, period, year, month and semester values stay in
                    // their own holders and survive the round trip.
                    if (selectedShareType.value != ShareType.NONE) {
                        ValtevexBackButton(
                            onClick = { selectedShareType.value = ShareType.NONE }
                        )
                    }

                    // The title is a when expression over ShareType, so every value the when lists
                    // must produce a string. For example, PDF gives "Bagikan PDF".
                    Text(
                        text = when (selectedShareType.value) {
                            ShareType.NONE -> "Bagikan Laporan"
                            ShareType.KSID -> "Bagikan KSID"
                            ShareType.PDF -> "Bagikan PDF"
                        },
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge
                    )
                }

                // Close calls onDismiss directly and resets none of the selections. It also stays
                // enabled while a PDF share is running.
                ValtevexCloseButton(
                    onClick = onDismiss
                )
            }

            // The student card is skipped while studentDetail is null, so it appears only after
            // the detail is available.
            uiState.value.studentDetail?.let {
                StudentInfoCard(
                    student = it
                )
            }

            when (selectedShareType.value) {
                ShareType.NONE -> {
                    // The chooser callbacks only change selectedShareType, and the resulting
                    // recomposition swaps in the matching content below. The upgrade callback is
                    // passed through unchanged.
                    ShareTypeSelectionContent(
                        onOwnRecapClick = { selectedShareType.value = ShareType.KSID },
                        onReportsClick = { selectedShareType.value = ShareType.PDF },
                        onUpgradeClick = onUpgradeClick
                    )
                }

                ShareType.KSID -> {
                    // A missing detail turns both name and KSID into empty strings, so this
                    // content still renders before the student has loaded.
                    KsidShareContent(
                        studentName = uiState.value.studentDetail?.name ?: "",
                        studentKsid = uiState.value.studentDetail?.ksid ?: "",
                        isCopied = isCopied.value,
                        onCopiedChange = { copied ->
                            scope.launch {
                                // Setting the flag also dismisses any snackbar currently showing,
                                // so an older message does not stay on screen after a copy.
                                isCopied.value = copied
                                snackbarHostState.currentSnackbarData?.dismiss()
                            }
                        },
                        onShare = { text ->
                            scope.launch {
                                try {
                                    // getOrThrow turns a failed result into an exception, so the
                                    // single catch below handles both failure styles. The sheet
                                    // closes only when sharing succeeds.
                                    shareService.shareText("KSID", text).getOrThrow()
                                    onDismiss()
                                } catch (e: Exception) {
                                    // A null exception message becomes an empty string, so the
                                    // snackbar still appears, just without text.
                                    snackbarHostState.showSnackbar(e.message.orEmpty())
                                }
                            }
                        }
                    )
                }

                ShareType.PDF -> {
                    // The content counts as loaded only when no share is running, loading has
                    // finished and a student detail exists. For example, during a share isSharing
                    // is true, so dataLoaded is false even if everything else is ready.
                    val dataLoaded =
                        !isSharing.value && !isDataLoading && uiState.value.studentDetail != null

                    PdfShareContent(
                        selectedPeriodType = selectedPeriodType.value,
                        selectedYear = selectedYear.value,
                        selectedMonth = selectedMonth.value,
                        selectedSemester = selectedSemester.value,
                        currentYear = currentYear,
                        currentMonth = currentMonth,
                        currentSemester = currentSemester,
                        monthNames = monthNames,
                        isDataLoading = isDataLoading,
                        isSharing = isSharing.value,
                        pointsState = pointsState.value,
                        attendanceState = attendanceState.value,
                        readingState = readingState.value,
                        onPeriodTypeChange = { selectedPeriodType.value = it },
                        onYearChange = { selectedYear.value = it },
                        onMonthChange = { selectedMonth.value = it },
                        onSemesterChange = { selectedSemester.value = it },
                        onSharePdf = {
                            scope.launch {
                                // The flag is raised before the share starts and cleared in
                                // finally. This drops dataLoaded to false for the whole operation
                                // and restores it whether the share succeeds or throws.
                                isSharing.value = true
                                try {
                                    // The lambda reads every .value when the coroutine runs, not
                                    // when the content was composed, so it uses the selections
                                    // current at click time. The student is passed even if it is
                                    // null.
                                    shareStudentReportPdf(
                                        shareService = shareService,
                                        student = uiState.value.studentDetail,
                                        classroom = classroom.value,
                                        group = group.value,
                                        periodType = selectedPeriodType.value,
                                        year = selectedYear.value,
                                        month = selectedMonth.value,
                                        semester = selectedSemester.value,
                                        monthNames = monthNames,
                                        generatedAt = currentDateTime,
                                        pointsState = pointsState.value,
                                        attendanceState = attendanceState.value,
                                        readingState = readingState.value
                                    )
                                    // Dismissal happens only when shareStudentReportPdf returns
                                    // without throwing. Any exception skips this call and goes to
                                    // the snackbar instead.
                                    onDismiss()
                                } catch (e: Exception) {
                                    snackbarHostState.showSnackbar(e.message.orEmpty())
                                } finally {
                                    // Because this is in finally, the flag is reset after
                                    // onDismiss on success as well as after the snackbar on
                                    // failure.
                                    isSharing.value = false
                                }
                            }
                        },
                        dataLoaded = dataLoaded,
                        onUpgradeClick = onUpgradeClick
                    )
                }
            }

            // The spacer adds 20dp below the last item. Together with the 16dp item spacing and
            // the 20dp column padding, this leaves room at the bottom of the scrolled content.
            Spacer(modifier = Modifier.height(20.dp))
        }

        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.padding(all = 16.dp)
        )
    }
}
