/*
 * Maps a migration step to its screen and wires each screen's callbacks to move between steps. The
 * step and both names are Compose state owned by the caller, so writes here change what renders
 * next. The forward path goes from data preview to educator name to classroom name to migrating,
 * and each back button returns one step. The error step can restart at the preview or at the
 * educator name. Both skip buttons launch the suspending skip handler in the given coroutine
 * scope.
 */
package com.valtevex.valtevex.ui.screens.migration

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valtevex.valtevex.shared.model.MigrationPreview
import com.valtevex.valtevex.shared.model.MigrationResult
import com.valtevex.valtevex.shared.repository.MigrationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders the content for each migration step.
 */
class MigrationStepContent(
    private val currentStep: MutableState<MigrationStep>,
    private val preview: State<MigrationPreview?>,
    private val isLoading: State<Boolean>,
    private val result: State<MigrationResult?>,
    private val error: State<String?>,
    private val educatorName: MutableState<String>,
    private val classroomName: MutableState<String>,
    private val onMigrationComplete: () -> Unit,
    private val migrationRepository: MigrationRepository,
    private val userId: String,
    private val email: String,
    private val coroutineScope: CoroutineScope,
    private val handleSkip: suspend () -> Unit
) {
    /**
     * Draws the step passed as the argument rather than reading currentStep; the callbacks write
     * currentStep to choose the next one.
     */
    @Composable
    operator fun invoke(step: MigrationStep) {
        when (step) {
            MigrationStep.CHECKING_DATA -> PreviewStep(
                preview = preview.value,
                isLoading = isLoading.value,
                onContinue = { currentStep.value = MigrationStep.ENTERING_EDUCATOR_NAME },
                onSkip = { coroutineScope.launch { handleSkip() } }
            )

            MigrationStep.ENTERING_EDUCATOR_NAME -> EducatorNameStep(
                currentValue = educatorName.value,
                onValueChange = { educatorName.value = it },
                onBack = { currentStep.value = MigrationStep.CHECKING_DATA },
                onContinue = {
                    if (educatorName.value.isNotBlank()) {
                        currentStep.value = MigrationStep.ENTERING_CLASSROOM_NAME
                    }
                }
            )

            MigrationStep.ENTERING_CLASSROOM_NAME -> ClassroomNameStep(
                currentValue = classroomName.value,
                onValueChange = { classroomName.value = it },
                onBack = { currentStep.value = MigrationStep.ENTERING_EDUCATOR_NAME },
                onStart = {
                    if (educatorName.value.isNotBlank() && classroomName.value.isNotBlank()) {
                        // The repository is reset before switching to MIGRATING, as it is in both
                        // error recovery paths.
                        migrationRepository.reset()
                        currentStep.value = MigrationStep.MIGRATING
                    }
                }
            )

            // MigratingStep receives the repository, the user details and the current name values
            // directly.
            MigrationStep.MIGRATING -> MigratingStep(
                userId = userId,
                email = email,
                educatorName = educatorName.value,
                classroomName = classroomName.value,
                migrationRepository = migrationRepository
            )

            MigrationStep.COMPLETE -> CompleteStep(
                result = result.value,
                onDone = { onMigrationComplete() }
            )

            // Retry restarts at the preview and clear data restarts at the educator name; both
            // reset the repository first.
            MigrationStep.ERROR -> ErrorStep(
                errorMessage = error.value,
                onRetry = {
                    migrationRepository.reset()
                    currentStep.value = MigrationStep.CHECKING_DATA
                },
                onClearData = {
                    migrationRepository.reset()
                    currentStep.value = MigrationStep.ENTERING_EDUCATOR_NAME
                },
                onSkip = { coroutineScope.launch { handleSkip() } }
            )
        }
    }
}
