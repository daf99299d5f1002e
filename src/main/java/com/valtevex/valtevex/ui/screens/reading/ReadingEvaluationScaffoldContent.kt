/*
 * Assembles the reading evaluation screen as a Material 3 Scaffold whose top bar, bottom bar,
 * snackbar host and body are each filled by a separate content class. The screen's state holders
 * are passed straight through, so the bottom bar and the body share the same MutableState objects,
 * and a flag changed in one slot is seen by the others on recomposition. Each slot builds a fresh
 * content object and invokes it immediately every time that slot composes.
 */
package com.valtevex.valtevex.ui.screens.reading

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationUiState
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationViewModel
import com.valtevex.valtevex.ui.theme.quranBackground

class ReadingEvaluationScaffoldContent(
    private val uiState: State<ReadingEvaluationUiState>,
    private val viewModel: ReadingEvaluationViewModel,
    private val onDismiss: () -> Unit,
    private val student: Student,
    private val showSaveDialog: MutableState<Boolean>,
    private val showSessionTimeline: MutableState<Boolean>,
    private val showHelpMenu: MutableState<Boolean>,
    private val showStudentSelectionDialog: MutableState<Boolean>,
    private val snackbarHostState: SnackbarHostState,
    private val educatorId: MutableState<String>,
    private val userId: MutableState<String>,
    private val showEmptyHint: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Scaffold hands its inner padding to the content lambda as it, and the body applies that
        // padding so its content is not drawn under the top and bottom bars. The container colour
        // is the quranBackground extension on the theme's colour scheme.
        Scaffold(
            topBar = { ReadingEvaluationTopBarContent(uiState, viewModel, onDismiss)() },
            bottomBar = { ReadingEvaluationBottomBarContent(
                    student = student,
                    viewModel = viewModel,
                    uiState = uiState,
                    showSaveDialog = showSaveDialog,
                    showSessionTimeline = showSessionTimeline,
                    showHelpMenu = showHelpMenu,
                    showStudentSelectionDialog = showStudentSelectionDialog,
                )() },
            snackbarHost = { ReadingEvaluationSnackbarContent(snackbarHostState)() },
            containerColor = MaterialTheme.colorScheme.quranBackground,
            content = { ReadingEvaluationBodyContent(
                    viewModel = viewModel,
                    uiState = uiState,
                    educatorId = educatorId,
                    userId = userId,
                    showEmptyHint = showEmptyHint,
                )(it) }
        )
    }
}
