/*
 * Body of the create/edit classroom modal, laid out as one scrolling column whose inputs write
 * straight into the caller's state holders. isLoading disables the close button, the text fields
 * and both action buttons. errorMessage appears above the buttons whenever it is set. The save
 * button receives a handler from saveClassroomAction, built from the same state holders the form
 * edits. The capacity section, the target slider and the day fields appear only when editMode is
 * false.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.constants.AppLimits
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.ValtevexTextField
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

/**
 * Body of the create/edit classroom modal: capacity of the current mode, name and description,
 * and on create the submission target and the reminder day thresholds. Saving goes through
 * saveClassroomAction. On create the save button stays disabled while isAtLimit is set (the
 * classroom limit of checkClassroomLimits); edit mode is not limited.
 */
@Composable
fun CreateClassroomModalBody(
    editMode: Boolean,
    onCreateGroup: () -> Unit,
    onDismiss: () -> Unit,
    currentUsage: MutableState<UserCapacityUsage?>,
    limitCheckMode: MutableState<String?>,
    limitWarningMessage: MutableState<String?>,
    isApproachingLimit: MutableState<Boolean>,
    isAtLimit: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    classroomName: MutableState<String>,
    description: MutableState<String>,
    showPointSystemInfo: MutableState<Boolean>,
    submissionTarget: MutableFloatState,
    submissionDayThreshold: MutableIntState,
    attendanceDayThreshold: MutableIntState,
    coroutineScope: CoroutineScope,
    classroomId: String?,
    classroomRepository: ClassroomRepository,
    onSaveSuccess: () -> Unit,
    authManager: AuthManager,
    groupId: String?,
    isLoading: MutableState<Boolean>
) {
    // Scrolling lets the longer create form fit on short screens; rememberScrollState keeps the
    // scroll position across recompositions.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = if (editMode) "Edit Kelas" else "Buat Kelas Baru",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
            // The close button is disabled during a save, so the modal cannot be dismissed while a
            // request is in flight.
            IconButton(onClick = onDismiss, enabled = !isLoading.value) {
                Icon(imageVector = Icons.Rounded.Close, contentDescription = "Tutup")
            }
        }

        // Capacity of the current mode; checkClassroomLimits leaves these unset in edit mode.
        if (!editMode) {
            // No capacity line is shown until currentUsage is set.
            currentUsage.value?.let { usage ->
                if (limitCheckMode.value == "GROUP") {
                    // Group mode delegates the count display to ClassCountContent. Any other mode
                    // value, including null, uses the personal row below.
                    ClassCountContent(classes = usage.classes, isAtLimit = isAtLimit)
                } else {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(text = "Kelas Personal", fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyMedium)
                        // The usage is shown against the personal maximum, for example "3 / "
                        // followed by MAX_CLASSROOMS, and turns red once isAtLimit is set.
                        Text(
                            text = "${usage.classes} / ${AppLimits.PersonalClassroom.MAX_CLASSROOMS}",
                            color = if (isAtLimit.value) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            }
            // A null or blank warning is hidden. A shown warning is red at the limit and uses the
            // tertiary color when only approaching it.
            limitWarningMessage.value?.takeIf { it.isNotBlank() }?.let { warning ->
                Text(
                    text = warning,
                    color = if (isAtLimit.value) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.tertiary,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // Personal educators near or at their limit are offered a group (more capacity, free).
            if (limitCheckMode.value == "PERSONAL" && (isAtLimit.value || isApproachingLimit.value)) {
                UpgradePromptContent(onDismiss = onDismiss, onCreateGroup = onCreateGroup)
            }
        }

        // The save button stays disabled while this name is blank.
        ValtevexTextField(
            value = classroomName.value,
            onValueChange = { classroomName.value = it },
            label = "Nama Kelas",
            modifier = Modifier.fillMaxWidth(),
            enabled = !isLoading.value
        )
        ValtevexTextField(
            value = description.value,
            onValueChange = { description.value = it },
            label = "Deskripsi (opsional)",
            modifier = Modifier.fillMaxWidth(),
            maxLines = 3,
            enabled = !isLoading.value
        )

        // The target and thresholds are sent only on create (see saveClassroom).
        if (!editMode) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The slider gives floats, so the label rounds them; 47.6 would show as 48 poin.
                Text(
                    text = "Target Setoran: ${submissionTarget.floatValue.roundToInt()} poin",
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium
                )
                // This button only sets showPointSystemInfo; it does not display anything itself.
                IconButton(onClick = { showPointSystemInfo.value = true }) {
                    Icon(imageVector = Icons.Rounded.Info, contentDescription = "Sistem Poin")
                }
            }
            // 48 steps over 10 to 500 give 50 values 10 apart (10, 20, …, 500), so the target
            // snaps to multiples of 10.
            Slider(
                value = submissionTarget.floatValue,
                onValueChange = { submissionTarget.floatValue = it },
                valueRange = 10f..500f,
                steps = 48
            )
            // The field shows the stored int, and each edit goes through the listener that
            // dayThresholdListener builds for this state.
            ValtevexTextField(
                value = submissionDayThreshold.intValue.toString(),
                onValueChange = dayThresholdListener(submissionDayThreshold),
                label = "Pengingat setoran (hari)",
                modifier = Modifier.fillMaxWidth(),
                keyboardType = KeyboardType.Number,
                enabled = !isLoading.value
            )
            ValtevexTextField(
                value = attendanceDayThreshold.intValue.toString(),
                onValueChange = dayThresholdListener(attendanceDayThreshold),
                label = "Pengingat absensi (hari)",
                modifier = Modifier.fillMaxWidth(),
                keyboardType = KeyboardType.Number,
                enabled = !isLoading.value
            )
        }

        // ErrorMessageColumnContent returns column-scoped content, which is invoked here with this
        // column as receiver.
        if (errorMessage.value != null) {
            ErrorMessageColumnContent(errorMessage).invoke(this)
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Cancel is disabled during a save, like the close icon.
            ValtevexButton(
                text = "Batal",
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                style = ValtevexButtonStyle.OUTLINED,
                enabled = !isLoading.value
            )
            // Create needs a non-blank name and must not be at the limit; edit needs only the
            // name. For example, a named classroom with isAtLimit true can be saved in edit mode
            // but not created.
            ValtevexButton(
                text = if (editMode) "Simpan" else "Buat Kelas",
                onClick = saveClassroomAction(
                    scope = coroutineScope,
                    editMode = editMode,
                    classroomId = classroomId,
                    classroomRepository = classroomRepository,
                    authManager = authManager,
                    groupId = groupId,
                    isLoading = isLoading,
                    errorMessage = errorMessage,
                    classroomName = classroomName,
                    description = description,
                    onSaveSuccess = onSaveSuccess,
                    submissionTarget = submissionTarget,
                    submissionDayThreshold = submissionDayThreshold,
                    attendanceDayThreshold = attendanceDayThreshold
                ),
                modifier = Modifier.weight(1f),
                enabled = classroomName.value.isNotBlank() && (editMode || !isAtLimit.value),
                isLoading = isLoading.value
            )
        }
    }
}
