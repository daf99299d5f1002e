/*
 * Renders the dialog content for both steps from the shared MutableState objects. While there is
 * no confirmed preview, the field edits the invitation code. Once showConfirmation is true and a
 * preview exists, the group card, the message field and the classroom checkboxes replace it. The
 * single button runs joinGroupWork in the first step and JoinGroupSubmitAction in the second,
 * chosen by showConfirmation when the coroutine runs. Both receive errorMessage, which is shown
 * above the button whenever it is not null.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.GroupPreviewData
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Two steps: the invitation code is looked up first (joinGroupWork), then the found group is
 * shown with an optional message and the user's classrooms that have no group yet; sending asks
 * to join the group and, for each ticked classroom, to bring it along (JoinGroupSubmitAction).
 */
@Composable
internal fun JoinGroupModalBody(
    errorMessage: MutableState<String?>,
    showConfirmation: MutableState<Boolean>,
    invitationCode: MutableState<String>,
    groupPreview: MutableState<GroupPreviewData?>,
    message: MutableState<String>,
    availableClassrooms: MutableState<List<Classroom>?>,
    selectedClassroomIds: MutableState<Set<String>>,
    isLoadingClassrooms: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    authManager: AuthManager,
    classroomRepository: ClassroomRepository,
    groupRepository: GroupRepository,
    onDismiss: () -> Unit,
    onJoinSuccess: () -> Unit,
    coroutineScope: CoroutineScope
) {
    Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                "Gabung Grup",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            // The close icon calls onDismiss directly, the same callback the dialog uses for back
            // press and outside taps.
            IconButton(onClick = onDismiss, content = JoinGroupModalComposables.closeIcon)
        }

        val preview = groupPreview.value
        // The input step also shows when showConfirmation is true but the preview is null, so a
        // missing preview falls back to the code field.
        if (!showConfirmation.value || preview == null) {
            OutlinedTextField(
                value = invitationCode.value,
                onValueChange = { invitationCode.value = it },
                label = { Text("Kode undangan") },
                supportingText = { Text("${invitationCode.value.length}/8 karakter") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
        } else {
            Card(Modifier.fillMaxWidth()) { JoinGroupModalPreviewContent(preview)(this) }
            OutlinedTextField(
                value = message.value,
                onValueChange = { message.value = it },
                label = { Text("Pesan (opsional)") },
                modifier = Modifier.fillMaxWidth()
            )
            if (isLoadingClassrooms.value) {
                CircularProgressIndicator()
            } else {
                // A null list counts as empty, so no checkboxes are drawn.
                availableClassrooms.value.orEmpty().forEach { classroom ->
                    val checked = classroom.classroomId in selectedClassroomIds.value
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Toggling uses the checked value captured in this composition: ticking
                        // adds the id, unticking removes it. A set keeps each id once, so a second
                        // add changes nothing.
                        Checkbox(
                            checked = checked,
                            onCheckedChange = {
                                selectedClassroomIds.value =
                                    if (checked) selectedClassroomIds.value - classroom.classroomId
                                    else selectedClassroomIds.value + classroom.classroomId
                            }
                        )
                        Text(classroom.name)
                    }
                }
            }
        }

        // One error line serves both steps; it stays until a caller sets it back to null.
        errorMessage.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }

        // The button is disabled while loading or while the code is blank. The code is kept in the
        // second step, so it stays enabled there.
        Button(
            onClick = {
                coroutineScope.launch {
                    // showConfirmation is read inside the coroutine, so the step is decided when
                    // the coroutine runs.
                    if (!showConfirmation.value) {
                        joinGroupWork(
                            groupRepository, authManager, classroomRepository, isLoading, errorMessage,
                            invitationCode, groupPreview, showConfirmation, isLoadingClassrooms, availableClassrooms
                        )
                    } else {
                        JoinGroupSubmitAction(
                            authManager, groupRepository, onJoinSuccess, onDismiss, isLoading, errorMessage,
                            groupPreview, message, selectedClassroomIds, classroomRepository
                        ).submit()
                    }
                }
            },
            enabled = !isLoading.value && invitationCode.value.isNotBlank(),
            modifier = Modifier.fillMaxWidth()
        ) { JoinButtonLabel(isLoading, showConfirmation) }
    }
}
