/*
 * Stacks the animated editor panel above the bottom bar and passes the same uiState, view model
 * and dialog flags to both. The column is laid out from the top. The editor takes whatever height
 * the bar leaves and slides in or out as showSubmissionEditor changes, while the bar stays at the
 * bottom. Both children are small classes, built on each composition and invoked with the current
 * layout scope.
 */
package com.valtevex.valtevex.ui.screens.submission

import com.valtevex.valtevex.ui.theme.quranBackground
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormUiState
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel

internal class SubmissionFormSheetContent(
    private val uiState: State<SubmissionFormUiState>,
    private val student: Student,
    private val viewModel: SubmissionFormViewModel,
    private val onSubmissionSaved: () -> Unit,
    private val showStudentSelectionDialog: MutableState<Boolean>,
    private val showHistorySheet: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {

        // imePadding lifts the whole column, bottom bar included, above the on-screen keyboard
        // while it is open.
        Column(
            modifier = Modifier.imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the editor all the height the bottom bar leaves over. Offsets of
            // it, the panel's own height, make the slide start and end fully below the final
            // position. The spring with damping 0.5 overshoots a little on entry, while exit is a
            // plain 300 ms tween with no bounce.
            AnimatedVisibility(
                visible = uiState.value.showSubmissionEditor,
                modifier = Modifier.weight(1f),
                enter = slideInVertically(
                    animationSpec = spring(
                        dampingRatio = 0.5f, stiffness = 200f
                    ),
                    initialOffsetY = { it }
                ),
                exit = slideOutVertically(
                    animationSpec = tween(
                        durationMillis = 300, easing = FastOutSlowInEasing
                    ), targetOffsetY = { it })) {
                // BoxWithConstraints supplies the maxHeight that the surface uses to cap its own
                // height.
                BoxWithConstraints {
                    SubmissionFormSurfaceContent(
                        student = student,
                        viewModel = viewModel,
                        onSubmissionSaved = onSubmissionSaved,
                        uiState = uiState
                    )(this)
                }
            }
            // tonalElevation 0.dp stops Material 3 from tinting the bar, so it keeps the plain
            // quranBackground color. navigationBarsPadding keeps its buttons clear of the system
            // navigation bar.
            BottomAppBar(
                modifier = Modifier.navigationBarsPadding(),
                containerColor = MaterialTheme.colorScheme.quranBackground,
                tonalElevation = 0.dp,
                content = {
                    SubmissionFormBottomBarContent(
                        uiState = uiState,
                        showStudentSelectionDialog = showStudentSelectionDialog,
                        showHistorySheet = showHistorySheet,
                        viewModel = viewModel
                    )(this)
                }
            )
        }
    }
}
