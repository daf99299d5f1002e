/*
 * Hosts the flow that links one classroom to a group inside a full-width dialog. It injects the
 * classroom and group repositories and the role manager, creates all the mutable state, and loads
 * the user's groups once. It then passes everything to ClassroomJoinGroupModalContent. The state
 * is handed over as MutableState holders rather than plain values, so the content can both read
 * and write the shared messages, tab, code, submitting flag and group list.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.modals

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.ClassroomJoinGroupModalContent
import org.koin.compose.koinInject

/**
 * Links a classroom to a group: directly where the user is the group's admin, otherwise by a join
 * request (from the user's groups or by invitation code).
 */
@Composable
fun ClassroomJoinGroupModal(
    manager: AuthManager,
    classroom: Classroom,
    onDismiss: () -> Unit,
    onSuccess: () -> Unit
) {
    val classroomRepository = koinInject<ClassroomRepository>()
    val groupRepository = koinInject<GroupRepository>()
    val groupRoleManager = koinInject<GroupRoleManager>()
    val coroutineScope = rememberCoroutineScope()

    val successMessage = remember { mutableStateOf<String?>(null) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val selectedTab = remember { mutableStateOf(0) }
    val invitationCode = remember { mutableStateOf("") }
    val isSubmitting = remember { mutableStateOf(false) }
    // The flag starts true and is cleared once the group fetch ends, whether it succeeds, fails or
    // is skipped for lack of a user.
    val isLoadingTeams = remember { mutableStateOf(true) }
    val userTeams = remember { mutableStateOf<List<Group>>(emptyList()) }

    // Keyed on Unit, so the fetch runs once each time the modal enters composition. The
    // classroom's current group is dropped from the list: a classroom in group G1, with the user
    // in G1 and G2, lists only G2. A failure leaves the list empty and shows its message.
    LaunchedEffect(Unit) {
        val userId = manager.getCurrentAuthUserId()
        // With no signed-in user no fetch is made, so the group list stays empty and no error
        // message is set.
        if (userId != null) {
            groupRepository.getGroupsByUser(userId)
                .onSuccess { groups -> userTeams.value = groups.filter { it.groupId != classroom.groupId } }
                .onFailure { errorMessage.value = it.message }
        }
        isLoadingTeams.value = false
    }

    // While isSubmitting is true, taps outside and back presses are ignored so a request is not
    // abandoned halfway. usePlatformDefaultWidth = false lets the content choose its own width
    // instead of the platform dialog width.
    Dialog(
        onDismissRequest = { if (!isSubmitting.value) onDismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        ClassroomJoinGroupModalContent(
            onDismiss = onDismiss,
            classroom = classroom,
            successMessage = successMessage,
            errorMessage = errorMessage,
            selectedTab = selectedTab,
            invitationCode = invitationCode,
            coroutineScope = coroutineScope,
            authManager = manager,
            classroomRepository = classroomRepository,
            onJoinSuccess = onSuccess,
            isSubmitting = isSubmitting,
            groupRoleManager = groupRoleManager,
            isLoadingTeams = isLoadingTeams,
            userTeams = userTeams
        )
    }
}
