/*
 * Edits a classroom's monthly submission point target with a slider and saves it after a
 * confirmation dialog. The slider's float state feeds the shown number, the dialog text and the
 * saved value, each rounded to an Int. hasChanges compares that rounded value with currentTarget
 * to decide whether the Save action appears. Confirming launches saveSubmissionTarget in the
 * screen's coroutine scope, which sets isSaving and errorMessage, writes the classroom through the
 * repository, caches the result, and calls onSaveComplete and then onNavigateBack.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.MutableFloatState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.UpdateClassroomRequest
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.theme.BluePrimary
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Shows a quality grade and its multiplier on one row, pushed to opposite ends.
 */
@Composable
fun QualityRow(label: String, value: String) {
    // SpaceBetween pins the label to the start and the value to the end, and Alignment.Top lines
    // them up at the top when their heights differ.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(label)
        Text(value, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Monthly submission point target of one classroom: explains how points are counted and saves the
 * chosen target after a confirmation.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TargetSettingsScreen(
    classroomId: String,
    currentTarget: Int,
    authManager: AuthManager,
    onNavigateBack: () -> Unit,
    onSaveComplete: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Resolved from the Koin container at composition time instead of being passed in.
    val classroomRepository: ClassroomRepository = koinInject()
    // Remembered without a key, so the slider starts at currentTarget and keeps the user's value
    // across recompositions; a later change of currentTarget does not reset it.
    val submissionTarget = remember { mutableFloatStateOf(currentTarget.toFloat()) }
    val isSaving = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val showSaveDialog = remember { mutableStateOf(false) }
    // Recomputed on every recomposition, and reading floatValue here makes each slider move
    // recompute it. Example: with currentTarget 40 and the slider at 42.0, 42 != 40, so Save
    // appears; dragging back to 40.0 hides it again.
    val hasChanges = submissionTarget.floatValue.roundToInt() != currentTarget

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = targetSettingsTitle,
                navigationIcon = { IconButton(onClick = onNavigateBack, content = targetSettingsBackIcon) },
                actions = {
                    if (hasChanges && !isSaving.value) {
                        // Hidden while a save runs, so a second save cannot start until the first
                        // one finishes or fails.
                        TextButton(onClick = { showSaveDialog.value = true }, content = targetSettingsSaveText)
                    }
                }
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text("Target Poin Bulanan", style = MaterialTheme.typography.titleMedium)
                    Text(
                        text = "${submissionTarget.floatValue.roundToInt()} poin",
                        color = BluePrimary,
                        fontWeight = FontWeight.Bold
                    )
                }
                // The range 0 to 200 with 99 steps gives 101 positions spaced 2 apart (0, 2, 4 …
                // 200), so the snapped values are even; the slider is disabled while a save runs.
                Slider(
                    value = submissionTarget.floatValue,
                    onValueChange = { submissionTarget.floatValue = it },
                    valueRange = 0f..200f,
                    steps = 99,
                    enabled = !isSaving.value
                )
            }
            // Set only by saveSubmissionTarget and cleared at the start of each save attempt that
            // gets past the user check.
            errorMessage.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // Explanatory cards; none of them receives the slider value.
            ValtevexCard(content = targetBasePointsContent)
            ValtevexCard(content = targetQualityWeightContent)
            ValtevexCard(content = targetBonusPointsContent)
            ValtevexCard(content = targetCalculationExampleContent)
        }
    }

    // Dismissing or cancelling only closes the dialog; the slider keeps its value so the user can
    // confirm again later.
    if (showSaveDialog.value) {
        AlertDialog(
            onDismissRequest = { showSaveDialog.value = false },
            title = targetSettingsDialogTitle,
            text = { Text("Ubah target dari $currentTarget ke ${submissionTarget.floatValue.roundToInt()} poin?") },
            confirmButton = {
                TextButton(onClick = {
                    showSaveDialog.value = false
                    scope.launch {
                        // The dialog is closed before this runs. The scope from
                        // rememberCoroutineScope is cancelled when this screen leaves composition,
                        // so leaving mid-save cancels the coroutine.
                        saveSubmissionTarget(
                            authManager, classroomRepository, classroomId, submissionTarget,
                            onSaveComplete, onNavigateBack, isSaving, errorMessage
                        )
                    }
                }, content = targetSettingsSaveText)
            },
            dismissButton = {
                TextButton(onClick = { showSaveDialog.value = false }, content = targetSettingsDialogCancelText)
            }
        )
    }
}

/**
 * Saves the rounded target on the classroom and refreshes its cache entry; navigates back only on
 * success.
 */
private suspend fun saveSubmissionTarget(
    authManager: AuthManager,
    classroomRepository: ClassroomRepository,
    classroomId: String,
    submissionTarget: MutableFloatState,
    onSaveComplete: () -> Unit,
    onNavigateBack: () -> Unit,
    isSaving: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
) {
    // Checked before isSaving is set, so without a signed-in user the error shows and the slider
    // stays enabled.
    val userId = authManager.getCurrentAuthUserId()
    if (userId == null) {
        errorMessage.value = "User tidak terautentikasi"
        return
    }

    // Disables the slider and hides Save until one of the result branches below sets it back to
    // false.
    isSaving.value = true
    errorMessage.value = null

    // Only submission_target is set in the request, and the float is rounded first, so 42.0f
    // becomes 42L.
    val request = UpdateClassroomRequest(
        submission_target = submissionTarget.floatValue.roundToInt().toLong()
    )

    println("🔄 TargetSettingsScreen: Updating submission target to ${submissionTarget.floatValue.roundToInt()}")

    // A Result is either a success or a failure, so exactly one of the two blocks below runs.
    val result = classroomRepository.updateClassroom(classroomId, request)
    if (result.isSuccess) {
        val updatedClassroom = result.getOrNull()!!
        println("✅ TargetSettingsScreen: Successfully updated submission target in database")
        // Stores the returned classroom under its classroom cache key, so readers of that key get
        // the new target.
        CacheManager.put(CacheKeys.classroom(classroomId), updatedClassroom)
        isSaving.value = false
        // onSaveComplete runs before onNavigateBack, so the caller is told about the save before
        // navigation leaves this screen.
        onSaveComplete()
        onNavigateBack()
    }
    result.exceptionOrNull()?.let { error ->
        println("❌ TargetSettingsScreen: Failed to update submission target: ${error.message}")
        // Falls back to a fixed message when the exception carries none.
        errorMessage.value = error.message ?: "Gagal menyimpan target"
        isSaving.value = false
    }
}
