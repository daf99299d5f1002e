/*
 * Draws the body of the classroom info screen from a `State<ClassroomDetailUiState>`. It shows an
 * error view with a retry action when the state holds an error. Otherwise it shows the classroom
 * settings content, but only once a classroom is present and loading has finished. Reading
 * `uiState.value` during composition means later state changes trigger a recomposition. The delete
 * and join group callbacks call the view model, while the navigation callbacks are passed straight
 * through.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.info

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.ui.components.ErrorDisplay
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailUiState
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel

class ClassroomInfoScreenContent(
    private val viewModel: ClassroomDetailViewModel,
    private val classroomId: String,
    private val onNavigateToTargetSettings: (String, Classroom) -> Unit,
    private val onNavigateToReminderThresholdSettings: (String, Classroom) -> Unit,
    private val onNavigateToSchedule: (String, Classroom) -> Unit,
    private val onNavigateToGroup: (String) -> Unit,
    private val uiState: State<ClassroomDetailUiState>
) {

    @Composable
    fun Content(it: PaddingValues) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Copying the error into a local lets Kotlin smart-cast it to non-null.
                // `uiState.value` is a property read, and a property read can't be smart-cast.
                val currentError = uiState.value.error
                // An error takes priority. Even with a classroom loaded, only the error view shows
                // while `error` is set. If there is no error and the classroom is null, or loading
                // is still true, the box stays empty.
                if (currentError != null) {
                    // The retry action refreshes this classroom. Its lambda is remembered and
                    // rebuilt only when the view model or classroom id changes.
                    ErrorDisplay(
                        message = currentError,
                        actionLabel = "load",
                        onAction = remember(
                            viewModel,
                            classroomId
                        ) { { viewModel.refresh(classroomId) } },
                        modifier = Modifier
                            .padding(it)
                            .fillMaxSize()
                    )
                } else if (uiState.value.classroom != null && !uiState.value.isLoading) {
                    // This branch runs only when `isLoading` is false, so the `isLoading` passed
                    // below is always false here. The `!!` relies on the null check in the
                    // condition just above. The same classroom is also passed as
                    // `settingsClassroom`. Because `verticalScroll` comes before the padding, the
                    // padding is inside the scrolling area.
                    ClassroomSettingsContent(
                        classroom = uiState.value.classroom!!,
                        groupName = uiState.value.groupName,
                        onDeleteClick = remember(viewModel) { { viewModel.showDeleteDialog() } },
                        isLoading = uiState.value.isLoading,
                        onNavigateToTargetSettings = onNavigateToTargetSettings,
                        onNavigateToReminderThresholdSettings = onNavigateToReminderThresholdSettings,
                        onNavigateToSchedule = onNavigateToSchedule,
                        onNavigateToGroup = onNavigateToGroup,
                        classroomId = classroomId,
                        settingsClassroom = uiState.value.classroom,
                        onJoinGroupClick = remember(viewModel) { { viewModel.showJoinGroupModal() } },
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .padding(it)
                            .padding(horizontal = 20.dp)
                            .fillMaxSize()
                    )
                }
            }
    }
    
}
