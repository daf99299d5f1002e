/*
 * Renders the full-width primary button that builds and shares a classroom report as a PDF. Its
 * label, icon, enabled state and spinner derive from isSharing, which the click sets, and from
 * isDataLoading, which is passed in. On click it launches shareClassroomReport in the given scope,
 * handing over the selected period, month, year and semester states, the UI state, the repository,
 * the snackbar host, the dismiss callback and isSharing itself, so resetting that flag is left to
 * that function.
 */
package com.valtevex.valtevex.ui.components.share

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PictureAsPdf
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.shared.repository.CompletedZiyadahRepository
import com.valtevex.valtevex.shared.share.ShareService
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailUiState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

class ClassroomShareButton(
    private val isDataLoading: Boolean,
    private val scope: CoroutineScope,
    private val uiState: State<ClassroomDetailUiState>,
    private val currentDateTime: LocalDateTime,
    private val completedZiyadahRepository: CompletedZiyadahRepository,
    private val shareService: ShareService,
    private val onDismiss: () -> Unit,
    private val isSharing: MutableState<Boolean>,
    private val monthNames: List<String>,
    private val snackbarHostState: SnackbarHostState,
    private val selectedPeriodType: MutableState<ReportPeriodType>,
    private val selectedMonth: MutableState<Int>,
    private val selectedYear: MutableState<Int>,
    private val selectedSemester: MutableState<ShareSemester>
) {
    @Composable
    fun Content() {
        // Sharing takes precedence over loading: if both flags are true, the label reads "Membuat
        // PDF...".
        val buttonText = when {
            isSharing.value -> "Membuat PDF..."
            isDataLoading -> "Memuat data..."
            else -> "Bagikan sebagai PDF"
        }

        // The button is enabled only when neither flag is set and uiState holds a classroom, while
        // the icon checks just the two flags.
        ValtevexButton(
            text = buttonText,
            onClick = {
                isSharing.value = true
                scope.launch {
                    // isSharing was set to true before launch, so the button locks on the next
                    // recomposition, before this suspending work begins.
                    shareClassroomReport(
                        monthNames, currentDateTime, shareService, snackbarHostState,
                        selectedPeriodType, selectedMonth, selectedYear,
                        selectedSemester, uiState, completedZiyadahRepository,
                        onDismiss, isSharing
                    )
                }
            },
            modifier = Modifier.fillMaxWidth(),
            style = ValtevexButtonStyle.PRIMARY,
            icon = if (!isSharing.value && !isDataLoading) Icons.Rounded.PictureAsPdf else null,
            enabled = !isSharing.value && !isDataLoading && uiState.value.classroom != null,
            isLoading = isSharing.value || isDataLoading,
            fullWidth = true
        )
    }
}
