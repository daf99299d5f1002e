/*
 * Builds the body of a bottom sheet for sharing a classroom report as a PDF. It shows a header
 * with a close action, the classroom card, a period-type picker, a period navigator and a data
 * preview, then a premium-gated share button and a snackbar host. The caller owns all selection
 * state as MutableState holders. The controls here write into those holders, and reading their
 * values during composition makes the navigator and preview recompose when a selection changes.
 * The share button receives the holders themselves, along with the repository, share service and
 * coroutine scope.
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

import com.valtevex.valtevex.shared.model.PremiumFeature
import com.valtevex.valtevex.shared.repository.CompletedZiyadahRepository
import com.valtevex.valtevex.shared.share.ShareService
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl
import com.valtevex.valtevex.ui.components.premium.PremiumGateBlurOverlay
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailUiState

import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.LocalDateTime

/**
 * Declared on ColumnScope so the trailing SnackbarHost lands in the caller's column, below this
 * sheet's content rather than inside it.
 */
@Composable
internal fun ColumnScope.ClassroomShareReportBottomSheetColumnContent(
    snackbarHostState: SnackbarHostState,
    onUpgradeClick: () -> Unit,
    currentYear: Int,
    currentMonth: Int,
    currentSemester: ShareSemester,
    monthNames: List<String>,
    isDataLoading: Boolean,
    onDismiss: () -> Unit,
    uiState: State<ClassroomDetailUiState>,
    selectedPeriodType: MutableState<ReportPeriodType>,
    selectedYear: MutableState<Int>,
    selectedMonth: MutableState<Int>,
    selectedSemester: MutableState<ShareSemester>,
    scope: CoroutineScope,
    currentDateTime: LocalDateTime,
    completedZiyadahRepository: CompletedZiyadahRepository,
    shareService: ShareService,
    isSharing: MutableState<Boolean>
) {
    // Has padding but no weight of its own, so its height comes from the scroll area plus the
    // fixed button and spacers.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp)
    ) {
        // Scrollable content area
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Sheet title
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Title text is a fixed literal, not a resource lookup.
                Text(
                    text = "Bagikan Laporan PDF",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
                // Calls onDismiss directly, the same callback the share button receives.
                ValtevexCloseButton(onClick = onDismiss)
            }

            // The info card is skipped entirely while the classroom is null, for example before it
            // has loaded, so the layout shifts up until it arrives.
            uiState.value.classroom?.let { classroom ->
                ClassroomInfoCard(classroom = classroom)
            }

            // Period type selection
            Text(
                text = "Pilih Periode",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )

            // Every ReportPeriodType entry becomes a segment. Selecting one only replaces the
            // hoisted value and does not reset the year, month or semester already chosen.
            ValtevexSegmentedControl(
                items = ReportPeriodType.entries,
                selected = selectedPeriodType.value,
                onSelect = { selectedPeriodType.value = it },
                itemLabel = { type -> type.getDisplayLabel() }
            )

            // Period Selector and Data Summary
            ClassroomPeriodNavigator(
                periodType = selectedPeriodType.value,
                selectedYear = selectedYear.value,
                selectedMonth = selectedMonth.value,
                selectedSemester = selectedSemester.value,
                maxYear = currentYear,
                maxMonth = currentMonth,
                maxSemester = currentSemester,
                monthNames = monthNames,
                onYearChange = { newYear -> selectedYear.value = newYear },
                onMonthChange = { newMonth -> selectedMonth.value = newMonth },
                onSemesterChange = { newSemester -> selectedSemester.value = newSemester }
            )

            // Reads uiState.value here, so any change to the classroom state recomposes the
            // preview. isDataLoading comes from the caller, not from uiState.
            ClassroomDataPreviewCard(
                periodType = selectedPeriodType.value,
                isLoading = isDataLoading,
                uiState = uiState.value
            )
        }

        // This gap sits outside the scroll area. Because the scroll column uses weight with fill =
        // false, it shrinks to its content when short and yields space when long, so this spacer
        // and the button stay visible.
        Spacer(modifier = Modifier.height(16.dp))

        // Premium-gated share action positioned below scrollable content
        PremiumGateBlurOverlay(
            feature = PremiumFeature.EXPORT_REPORTS,
            onLockedClick = onUpgradeClick
        ) {
            // Receives the MutableState holders rather than their values, so it can read the
            // selections current at the moment it acts and can write isSharing. A new
            // ClassroomShareButton is constructed on every recomposition, and its Content() is
            // rendered inside the premium overlay, which handles the locked state through
            // onUpgradeClick.
            ClassroomShareButton(
                isDataLoading = isDataLoading,
                scope = scope,
                uiState = uiState,
                currentDateTime = currentDateTime,
                completedZiyadahRepository = completedZiyadahRepository,
                shareService = shareService,
                onDismiss = onDismiss,
                isSharing = isSharing,
                monthNames = monthNames,
                snackbarHostState = snackbarHostState,
                selectedPeriodType = selectedPeriodType,
                selectedMonth = selectedMonth,
                selectedYear = selectedYear,
                selectedSemester = selectedSemester
            ).Content()
        }

        // Bottom margin below the button, inside the outer column's 20.dp padding.
        Spacer(modifier = Modifier.height(16.dp))
    }

    // Snackbar host for toasts
    SnackbarHost(
        hostState = snackbarHostState,
        modifier = Modifier.padding(16.dp)
    )
}
