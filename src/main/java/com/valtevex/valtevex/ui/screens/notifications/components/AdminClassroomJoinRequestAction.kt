/*
 * Runs one repository call for a join request and reports its outcome through the shared
 * processing flag or the refresh callback.
 */
package com.valtevex.valtevex.ui.screens.notifications.components

import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.repository.ClassroomRepository

import kotlinx.coroutines.CoroutineScope

/**
 * Approves or rejects a classroom join request. On success the list is refreshed,
 * on failure the card leaves its processing state.
 */
class AdminClassroomJoinRequestAction(
    private val classroomRepository: ClassroomRepository,
    private val request: ClassroomJoinRequest,
    private val userId: String,
    private val isProcessing: MutableState<Boolean>,
    private val onRefresh: () -> Unit,
    private val approve: Boolean
) : suspend (CoroutineScope) -> Unit {
    /**
     * Implementing suspend (CoroutineScope) -> Unit lets an instance be passed directly as the
     * block of CoroutineScope.launch.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (approve) {
            val result = classroomRepository.approveClassroomJoinRequest(request.requestId, userId)
            // On success isProcessing stays true and only onRefresh is called, so the flag keeps
            // its true value until something else changes it.
            result.onSuccess {
                onRefresh()
            }
            result.onFailure {
                isProcessing.value = false
            }
        } else {
            val result = classroomRepository.rejectClassroomJoinRequest(request.requestId, userId)
            // A Result holds either a value or an exception, so exactly one of onFailure and
            // onSuccess runs, and their order here makes no difference.
            result.onFailure {
                isProcessing.value = false
            }
            result.onSuccess {
                onRefresh()
            }
        }
    }
}
