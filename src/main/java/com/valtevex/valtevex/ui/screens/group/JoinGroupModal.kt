/*
 * Shows the join-group dialog and owns all of its state: the invitation code, the optional
 * message, the looked-up group preview, the candidate and ticked classrooms, and the loading and
 * error flags. Each is a remembered MutableState passed by reference to JoinGroupModalSurface,
 * which reads and writes them. The state lives only while this composable stays in composition.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.GroupPreviewData
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import org.koin.compose.koinInject

@Composable
fun JoinGroupModal(
    authManager: AuthManager,
    onDismiss: () -> Unit,
    onClassroomJoined: () -> Unit,
) {
    // Tied to this composable, so work launched from the dialog is cancelled when it leaves
    // composition.
    val scope = rememberCoroutineScope()
    val groupRepository: GroupRepository = koinInject()
    val classroomRepository: ClassroomRepository = koinInject()
    val invitationCode = remember { mutableStateOf("") }
    val message = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val showConfirmation = remember { mutableStateOf(false) }
    val groupPreview = remember { mutableStateOf<GroupPreviewData?>(null) }
    // The type allows null, and the body reads it with orEmpty(), so null and an empty list both
    // show no classrooms.
    val availableClassrooms = remember { mutableStateOf<List<Classroom>?>(emptyList()) }
    val selectedClassroomIds = remember { mutableStateOf(emptySet<String>()) }
    val isLoadingClassrooms = remember { mutableStateOf(false) }

    // With usePlatformDefaultWidth off, the surface sets its own width; back press and outside
    // taps both call onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        JoinGroupModalSurface(
            errorMessage, showConfirmation, invitationCode, groupPreview, message, availableClassrooms,
            selectedClassroomIds, isLoadingClassrooms, isLoading, authManager, classroomRepository,
            groupRepository, onDismiss, onClassroomJoined, scope
        )()
    }
}
