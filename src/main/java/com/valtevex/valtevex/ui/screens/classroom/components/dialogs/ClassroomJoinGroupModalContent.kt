/*
 * Frames the classroom join-group modal in a Material surface and hands every state holder,
 * callback and service to the inner content composable. This function reads and writes none of the
 * MutableState holders itself, so the caller keeps ownership of them.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Modal surface — horizontally padded, 80% of the available height, rounded corners;
 * the inner content is delegated to the surface content composable.
 */

@Composable
internal fun ClassroomJoinGroupModalContent(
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
    // Because padding comes before the height fill, the rounded surface starts 20dp in from each
    // side, and its height is 80% of the incoming maximum height constraint; with 800dp available,
    // the surface is 640dp tall.
    Surface(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxHeight(0.8f),
        shape = RoundedCornerShape(24.dp)
    ) {
        // All fourteen parameters are forwarded unchanged by name, so any parameter added to or
        // removed from the inner composable must also change here.
        ClassroomJoinGroupModalSurfaceContent(
            onDismiss = onDismiss,
            classroom = classroom,
            successMessage = successMessage,
            errorMessage = errorMessage,
            selectedTab = selectedTab,
            invitationCode = invitationCode,
            coroutineScope = coroutineScope,
            authManager = authManager,
            classroomRepository = classroomRepository,
            onJoinSuccess = onJoinSuccess,
            isSubmitting = isSubmitting,
            groupRoleManager = groupRoleManager,
            isLoadingTeams = isLoadingTeams,
            userTeams = userTeams
        )
    }
}
