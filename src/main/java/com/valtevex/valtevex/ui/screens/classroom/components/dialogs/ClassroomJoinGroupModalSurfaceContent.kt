/*
 * Content of the join-group modal, with two tabs: the user's own groups and entry by invitation
 * code. Both tabs share isSubmitting, errorMessage and successMessage, and their network calls run
 * on the caller's coroutineScope. While a request runs, isSubmitting disables the inputs; the
 * outcome shows in the success or error card above the tab content. Group rows are built by
 * ClassroomJoinGroupItemsLambda and ClassroomJoinGroupItemContent, and a tapped row starts
 * JoinGroupAction. A code request runs in a fixed order: clear the messages, look up the auth
 * user, send the request, show success, wait, then call onJoinSuccess and onDismiss.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Inside of the join-group modal: the user's groups (joined at once where the user is admin,
 * requested otherwise) or a request by invitation code.
 */
@Composable
internal fun ClassroomJoinGroupModalSurfaceContent(
    onDismiss: () -> Unit,
    classroom: Classroom,
    successMessage: MutableState<String?>,
    errorMessage: MutableState<String?>,
    selectedTab: MutableState<Int>,
    invitationCode: MutableState<String>,
    coroutineScope: CoroutineScope,
    authManager: AuthManager,
    classroomRepository: ClassroomRepository,
    onJoinSuccess: () -> Unit,
    isSubmitting: MutableState<Boolean>,
    groupRoleManager: GroupRoleManager,
    isLoadingTeams: MutableState<Boolean>,
    userTeams: MutableState<List<Group>>
) {
    Column(modifier = Modifier.fillMaxSize().padding(20.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "Gabung ke Grup",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            // The close button is always enabled, even during a submission.
            IconButton(onClick = onDismiss, content = joinGroupModalCloseIcon)
        }
        Text(
            text = classroom.name,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(modifier = Modifier.height(12.dp))

        // Index 0 is the groups list and 1 is the invitation code. Switching tabs keeps the typed
        // code and any messages.
        TabRow(selectedTabIndex = selectedTab.value) {
            Tab(selected = selectedTab.value == 0, onClick = { selectedTab.value = 0 }, text = joinGroupMyGroupsTabText)
            Tab(selected = selectedTab.value == 1, onClick = { selectedTab.value = 1 }, text = joinGroupInvitationCodeText)
        }
        Spacer(modifier = Modifier.height(12.dp))

        // ClassroomJoinSuccessContent returns column-scoped content, which is invoked here with
        // the card's scope as receiver.
        successMessage.value?.let { message ->
            ValtevexCard(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)) {
                ClassroomJoinSuccessContent(message)(this)
            }
        }
        errorMessage.value?.let { error ->
            ValtevexCard(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)) {
                ClassroomJoinErrorContent(error)(this)
            }
        }

        // weight(1f) gives the tab content the remaining height, which keeps the dismiss button at
        // the bottom.
        Column(modifier = Modifier.weight(1f).fillMaxWidth()) {
            if (selectedTab.value == 0) {
                when {
                    // The branches are checked in order, so the spinner wins over the empty
                    // message while groups are loading.
                    isLoadingTeams.value -> CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
                    userTeams.value.isEmpty() -> Text(
                        text = "Anda belum tergabung di grup mana pun",
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The builder returned by ClassroomJoinGroupItemsLambda is applied to this
                        // LazyColumn's list scope to emit the rows.
                        ClassroomJoinGroupItemsLambda(
                            userTeams, coroutineScope, authManager, groupRoleManager, classroomRepository,
                            classroom, onDismiss, onJoinSuccess, isSubmitting, errorMessage, successMessage
                        )(this)
                    }
                }
            } else {
                OutlinedTextField(
                    value = invitationCode.value,
                    onValueChange = { invitationCode.value = it.trim().uppercase() },
                    modifier = Modifier.fillMaxWidth(),
                    label = joinGroupInvitationCodeText,
                    singleLine = true,
                    enabled = !isSubmitting.value
                )
                Spacer(modifier = Modifier.height(12.dp))
                Button(
                    onClick = {
                        coroutineScope.launch {
                            // Old messages are cleared before the request, so a stale result is
                            // not shown next to the new one.
                            isSubmitting.value = true
                            errorMessage.value = null
                            successMessage.value = null
                            val authUserId = authManager.getCurrentAuthUserId()
                            // With no authenticated user the request is not sent, and only the
                            // error is shown.
                            if (authUserId == null) {
                                errorMessage.value = "User tidak ditemukan"
                            } else {
                                val result = classroomRepository.requestJoinTeamByInvitationCode(
                                    classroom.classroomId, invitationCode.value, authUserId
                                )
                                if (result.isSuccess) {
                                    successMessage.value = "Permintaan bergabung berhasil dikirim!"
                                    // The 1.5 s pause keeps the success card visible before
                                    // onJoinSuccess runs and the modal closes.
                                    delay(1500)
                                    onJoinSuccess()
                                    onDismiss()
                                } else {
                                    // If the failure has no message, a generic Indonesian message
                                    // is used instead.
                                    errorMessage.value = result.exceptionOrNull()?.message ?: "Gagal mengirim permintaan"
                                }
                            }
                            // Both the error path and the failure path reach this line, so the
                            // field and button become usable again.
                            isSubmitting.value = false
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = invitationCode.value.isNotBlank() && !isSubmitting.value
                ) {
                    // The button content is chosen from isSubmitting by
                    // ClassroomJoinSubmitContent.
                    ClassroomJoinSubmitContent(isSubmitting)(this)
                }
            }
        }

        // After a success the label changes from the cancel text to the close text; both labels
        // call onDismiss.
        OutlinedButton(
            onClick = onDismiss,
            modifier = Modifier.fillMaxWidth(),
            content = if (successMessage.value != null) ClassroomJoinGroupModalButtons.tutup else ClassroomJoinGroupModalButtons.batal
        )
    }
}

/**
 * One group row: tapping joins the group (admin) or sends a join request.
 */
internal fun ClassroomJoinGroupItemContent(
    groups: List<Group>,
    coroutineScope: CoroutineScope,
    authManager: AuthManager,
    groupRoleManager: GroupRoleManager,
    classroomRepository: ClassroomRepository,
    classroom: Classroom,
    onDismiss: () -> Unit,
    onJoined: () -> Unit,
    isSubmitting: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    successMessage: MutableState<String?>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val group = groups[index]
    val isAdmin = groupRoleManager.isGroupAdmin(group.groupId)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !isSubmitting.value) {
                // JoinGroupAction builds a handler, which is invoked at once on each tap. The
                // clickable is disabled while isSubmitting is set, so a second tap cannot start
                // another request.
                JoinGroupAction(
                    coroutineScope, authManager, groupRoleManager, group, classroomRepository, classroom,
                    onJoined, onDismiss, isSubmitting, errorMessage, successMessage
                )()
            }
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A group with a null name is shown as "-".
        Text(
            text = group.groupName ?: "-",
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge
        )
        // isAdmin is recomputed from groupRoleManager on each composition; the badge appears only
        // for groups where it is true.
        if (isAdmin) {
            Surface(color = MaterialTheme.colorScheme.primaryContainer, shape = MaterialTheme.shapes.small, content = joinGroupAdminBadge)
        }
    }
}
