/*
 * Shows a group's info screen: the top bar title fades with a collapsing header driven by the
 * body's nested scroll, and the body shows the group image, name, description and members from the
 * view model's infoUiState. Admins get an edit button that calls showEditForm. Join-request
 * approve and reject callbacks send the request id and the current group id to the view model.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.font.FontWeight

import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.components.ValtevexTopAppBar
import com.valtevex.valtevex.ui.utils.rememberCollapsingHeaderState
import org.koin.androidx.compose.koinViewModel

@Composable
fun GroupInfoScreen(
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier,
    vm: GroupDetailViewModel = koinViewModel()
) {
    val state = vm.infoUiState
    // The header state's titleAlpha feeds the top bar, and its nested scroll connection is
    // attached to the Scaffold, so scrolling the content drives the title's fade.
    val collapsingHeaderState = rememberCollapsingHeaderState()
    val snackbarHostState = remember { SnackbarHostState() }
    val isAdmin = state.isCurrentUserAdmin
    // Stays null until currentGroup is loaded; the approve and reject lambdas below capture it and
    // do nothing while it is null.
    val groupId = state.currentGroup?.groupId

    // The connection is built once and kept across recompositions, so the same object keeps
    // receiving scroll events.
    Scaffold(
        modifier = modifier.nestedScroll(
            remember { collapsingHeaderState.toNestedScrollConnection() }
        ),
        topBar = {
            ValtevexTopAppBar(
                title = { Text(text = vm.infoUiState.currentGroup?.groupName ?: "Info Grup", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium) },
                onNavigateBack = onNavigateBack,
                actions = {
                    // Only admins may edit the group
                    if (isAdmin) {
                        // Opens the edit form in the view model; the button is never composed for
                        // non-admins.
                        ValtevexIconButton(Icons.Rounded.Edit, onClick = { vm.showEditForm() })
                    }
                },
                containerColor = MaterialTheme.colorScheme.background,
                titleAlpha = collapsingHeaderState.titleAlpha
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { paddingValues ->
        GroupInfoContent(
            groupImageUrl = state.currentGroup?.groupImageUrl,
            screenTitle = state.currentGroup?.groupName,
            detail = state.currentGroup?.description,
            members = state.members ?: emptyList(),
            onApproveRequest = { requestId ->
                if (groupId != null) {
                    // The request is sent together with the group id so the view model knows which
                    // group it belongs to.
                    vm.approveMemberJoinRequest(requestId, groupId)
                }
            },
            onRejectRequest = { requestId ->
                if (groupId != null) {
                    vm.rejectMemberJoinRequest(requestId, groupId)
                }
            },
            modifier = Modifier.padding(paddingValues)
        )
    }
}
