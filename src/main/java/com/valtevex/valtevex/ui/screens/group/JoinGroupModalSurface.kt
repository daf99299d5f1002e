/*
 * Draws the join-group modal as a rounded Material 3 card that holds JoinGroupModalBody. The class
 * receives the caller's state holders, repositories, callbacks and coroutine scope, and invoke
 * passes each of them on unchanged, so all loading, selection and joining behavior lives in the
 * body.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.GroupPreviewData
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository

import kotlinx.coroutines.CoroutineScope

/**
 * Stores only references to caller-owned MutableState objects, so any write the body makes is seen
 * by the caller and survives when this wrapper is rebuilt.
 */
class JoinGroupModalSurface(
    private val errorMessage: MutableState<String?>,
    private val showConfirmation: MutableState<Boolean>,
    private val invitationCode: MutableState<String>,
    private val groupPreview: MutableState<GroupPreviewData?>,
    private val message: MutableState<String>,
    private val availableClassrooms: MutableState<List<Classroom>?>,
    private val selectedClassroomIds: MutableState<Set<String>>,
    private val isLoadingClassrooms: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val authManager: AuthManager,
    private val classroomRepository: ClassroomRepository,
    private val groupRepository: GroupRepository,
    private val onDismiss: () -> Unit,
    private val onJoinSuccess: () -> Unit,
    private val coroutineScope: CoroutineScope
) {
    /**
     * The invoke operator lets an instance be called like a composable function, for example
     * surface() from inside other composable content.
     */
    @Composable
    operator fun invoke() {
        // Padding comes before fillMaxWidth, so the card fills what is left after 20dp on each
        // side: a 400dp-wide window gives a 360dp card. wrapContentHeight lets the height follow
        // the body.
        Surface(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 0.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = MaterialTheme.shapes.large,
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 6.dp
        ) {
            // Arguments are passed by name one-to-one, so a new constructor field must also be
            // added here.
            JoinGroupModalBody(
                errorMessage = errorMessage,
                showConfirmation = showConfirmation,
                invitationCode = invitationCode,
                groupPreview = groupPreview,
                message = message,
                availableClassrooms = availableClassrooms,
                selectedClassroomIds = selectedClassroomIds,
                isLoadingClassrooms = isLoadingClassrooms,
                isLoading = isLoading,
                authManager = authManager,
                classroomRepository = classroomRepository,
                groupRepository = groupRepository,
                onDismiss = onDismiss,
                onJoinSuccess = onJoinSuccess,
                coroutineScope = coroutineScope
            )
        }
    }
}
