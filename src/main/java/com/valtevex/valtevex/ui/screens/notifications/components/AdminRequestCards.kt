/*
 * Builds full-width admin cards for three kinds of pending requests: group member joins, classroom
 * joins and absence permissions. Each composable gets its repository from Koin, keeps a coroutine
 * scope and a processing flag across recompositions, and passes them to a matching content piece
 * inside a ValtevexCard, along with the request, user id and refresh callback.
 */
package com.valtevex.valtevex.ui.screens.notifications.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser
import com.valtevex.valtevex.shared.repository.AbsencePermissionRepository
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.ui.components.ValtevexCard


import org.koin.compose.koinInject

@Composable
fun AdminMemberJoinRequestCard(
    request: GroupMemberJoinRequestWithUser,
    userId: String?,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier
) {
    val repository = koinInject<GroupRepository>()
    val scope = rememberCoroutineScope()
    // The flag is remembered so it survives recomposition. It is passed on as the MutableState
    // itself, so the content can read and set it, and a change redraws this card.
    val isLoading = remember { mutableStateOf(false) }

    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        // A null userId becomes an empty string, so the content always receives a non-null id.
        AdminMemberJoinRequestCardContent(
            request = request,
            userId = userId ?: "",
            coroutineScope = scope,
            groupRepository = repository,
            onRefresh = onRefresh,
            isProcessing = isLoading
        )
    }
}

@Composable
fun AdminClassroomJoinRequestCard(
    request: ClassroomJoinRequest,
    userId: String?,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier
) {
    val repository = koinInject<ClassroomRepository>()
    val scope = rememberCoroutineScope()
    val isLoading = remember { mutableStateOf(false) }

    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        // The result of this call is itself invoked with the card content's receiver (this),
        // whereas the group card calls its content directly.
        AdminClassroomJoinRequestCardContent(
            request = request,
            userId = userId ?: "",
            coroutineScope = scope,
            classroomRepository = repository,
            onRefresh = onRefresh,
            isProcessing = isLoading
        )(this)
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
    val isProcessing = remember { mutableStateOf(false) }

    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        // The positional arguments follow the same order as the named ones in the other cards. The
        // built value then serves as the receiver for its Content() call.
        with(AdminAbsenceRequestCardContent(request, userId ?: "", scope, absenceRepository, onRefresh, isProcessing)) {
            Content()
        }
    }
}
