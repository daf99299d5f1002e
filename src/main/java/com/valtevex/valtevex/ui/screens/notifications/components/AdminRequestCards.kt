package com.valtevex.valtevex.ui.screens.notifications.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser
import com.valtevex.valtevex.shared.model.ReviewAbsencePermissionRequest
import com.valtevex.valtevex.shared.repository.AbsencePermissionRepository
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.ui.components.ValtevexCard

import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * Wraps the member join request content in a card, with the repository resolved from Koin.
 */
@Composable
fun AdminMemberJoinRequestCard(
    request: GroupMemberJoinRequestWithUser,
    userId: String?,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier
) {
    val repository = koinInject<GroupRepository>()
    val scope = rememberCoroutineScope()
    // Loading state is owned here and kept per card; the content reports changes through
    // onLoadingChange.
    var isLoading by remember { mutableStateOf(false) }

    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        MemberJoinRequestContent(
            request = request,
            userId = userId,
            repository = repository,
            scope = scope,
            isLoading = isLoading,
            onLoadingChange = { isLoading = it },
            onRefresh = onRefresh
        )
    }
}

/**
 * Wraps the classroom join request content in a card, with the repository resolved from Koin.
 */
@Composable
fun AdminClassroomJoinRequestCard(
    request: ClassroomJoinRequest,
    userId: String?,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier
) {
    val repository = koinInject<ClassroomRepository>()
    val scope = rememberCoroutineScope()
    var isLoading by remember { mutableStateOf(false) }

    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        ClassroomJoinRequestContent(
            request = request,
            userId = userId,
            repository = repository,
            scope = scope,
            isLoading = isLoading,
            onLoadingChange = { isLoading = it },
            onRefresh = onRefresh
        )
    }
}

@Composable
fun AdminAbsenceRequestCard(
    request: AbsencePermissionRequest,
    userId: String?,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier
) {
    val absenceRepository = koinInject<AbsencePermissionRepository>()
    val scope = rememberCoroutineScope()
    var isProcessing by remember { mutableStateOf(false) }

    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        AbsenceRequestContent(
            request = request,
            isProcessing = isProcessing,
            onReject = {
                if (userId != null) {
                    // Set before launching and shared by both actions, so the content can show one
                    // review in progress; with a null userId a tap does nothing.
                    isProcessing = true
                    // This scope belongs to the card's composition, so a review still running is
                    // cancelled if the card leaves the screen.
                    scope.launch {
                        val result = absenceRepository.reviewAbsenceRequest(
                            request.requestId,
                            ReviewAbsencePermissionRequest("rejected", userId, null)
                        )
                        if (result.isSuccess) {
                            // The flag is not cleared on success, so the card stays in its
                            // processing state for as long as it remains composed.
                            onRefresh()
                        }
                        // Allow another attempt when the review failed
                        if (result.exceptionOrNull() != null) {
                            isProcessing = false
                        }
                    }
                }
            },
            onApprove = {
                if (userId != null) {
                    // Same flow as reject; only the status string sent with the review differs.
                    isProcessing = true
                    scope.launch {
                        val result = absenceRepository.reviewAbsenceRequest(
                            request.requestId,
                            ReviewAbsencePermissionRequest("approved", userId, null)
                        )
                        if (result.isSuccess) {
                            onRefresh()
                        }
                        // Allow another attempt when the review failed
                        if (result.exceptionOrNull() != null) {
                            isProcessing = false
                        }
                    }
                }
            }
        )
    }
}
