/*
 * Approves one classroom join request in a background coroutine and, only after the repository
 * reports success, drops that request from the shared pending list so the screen stops showing it.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.repository.ClassroomRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Extracted from GroupNotificationScreen
private fun handleClassroomJoinRequest(
    requestId: String,
    classroomRepository: ClassroomRepository,
    classroomId: String,
    pendingClassroomJoinRequests: MutableState<List<AdminClassroomJoinRequest>>,
    scope: CoroutineScope
) {
    scope.launch {
        val result = classroomRepository.approveClassroomJoinRequest(classroomId, requestId)
        // On failure the list is left unchanged, so the request stays visible and can be approved
        // again.
        if (result.isSuccess) {
            // Remove from list
            pendingClassroomJoinRequests.value = pendingClassroomJoinRequests.value.filter { it.id != requestId }
        }
    }
}
