/*
 * Sends classroom join request decisions to the repository and, only after a successful call,
 * removes the handled request from the shared pending list that drives the tab badge.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.repository.ClassroomRepository

suspend fun approveClassroomJoinRequest(
    classroomRepository: ClassroomRepository,
    requestId: String,
    currentUserId: String,
    pendingClassroomJoinRequests: MutableState<List<ClassroomJoinRequest>>,
) {
    classroomRepository.approveClassroomJoinRequest(requestId, currentUserId)
        .onSuccess {
            // A new filtered list is assigned so state readers recompose; on failure the list
            // stays as it was and no error reaches the caller.
            pendingClassroomJoinRequests.value =
                pendingClassroomJoinRequests.value.filter { it.requestId != requestId }
        }
}

suspend fun rejectClassroomJoinRequest(
    classroomRepository: ClassroomRepository,
    requestId: String,
    currentUserId: String,
    pendingClassroomJoinRequests: MutableState<List<ClassroomJoinRequest>>,
) {
    classroomRepository.rejectClassroomJoinRequest(requestId, currentUserId)
        .onSuccess {
            // Rejection clears the entry the same way approval does.
            pendingClassroomJoinRequests.value =
                pendingClassroomJoinRequests.value.filter { it.requestId != requestId }
        }
}
