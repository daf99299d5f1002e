/*
 * Shows a group's pending requests to its admins and lets them act on them. The screen owns all
 * state as remembered holders: the three pending lists, the loading flag, the selected tab and the
 * absence request under review. Two effects fill these holders, one running loadGroupNotifications
 * and one observing absence requests. The holders are then passed down to the content, the tabs
 * and the action factories, which read and replace the lists, so every change reaches the UI
 * through the same state objects. Picking an absence request opens a review dialog; a successful
 * review removes that request from the local list.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser
import com.valtevex.valtevex.shared.repository.AbsencePermissionRepository
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.ui.providers.rememberIsGroupAdmin
import com.valtevex.valtevex.ui.screens.notifications.components.absenceRequestAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * The group's notifications for its admins: pending member and classroom join requests (tab 0)
 * and the members' absence requests (tab 1), kept live while the screen is shown. Other members
 * see no tab bar and no requests.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupNotificationScreen(
    authManager: AuthManager,
    groupId: String,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The repositories come from Koin, so this composable needs a Koin context with these
    // bindings.
    val groupRepository: GroupRepository = koinInject()
    val classroomRepository: ClassroomRepository = koinInject()
    val absencePermissionRepository: AbsencePermissionRepository = koinInject()
    val isAdmin = rememberIsGroupAdmin(groupId)
    // With no signed-in user the id falls back to an empty string, and that value is what gets
    // passed on as the reviewer and approver id.
    val currentUserId = authManager.getCurrentAuthUserId() ?: ""
    val coroutineScope = rememberCoroutineScope()
    // This is an index into tabs, where 0 is join requests and 1 is absence requests. It is held
    // with remember rather than rememberSaveable, so it survives recomposition but not a
    // configuration change.
    val selectedTab = remember { mutableStateOf(0) }
    val tabs = listOf("Permintaan Bergabung", "Izin")
    val pendingMemberJoinRequests = remember { mutableStateOf<List<GroupMemberJoinRequestWithUser>>(emptyList()) }
    val pendingClassroomJoinRequests = remember { mutableStateOf<List<ClassroomJoinRequest>>(emptyList()) }
    val pendingAbsenceRequests = remember { mutableStateOf<List<AbsencePermissionRequest>>(emptyList()) }
    // It starts true, so both tabs show a spinner rather than their empty message until
    // loadGroupNotifications changes it.
    val isLoading = remember { mutableStateOf(true) }
    // This is non-null while the review dialog is open; the dialog is drawn below the scaffold
    // from this value.
    val selectedAbsenceRequest = remember { mutableStateOf<AbsencePermissionRequest?>(null) }

    // The effect is keyed on groupId and isAdmin. When either one changes, the running load is
    // cancelled and started again, so a user who becomes admin gets the requests without leaving
    // the screen.
    LaunchedEffect(groupId, isAdmin) {
        loadGroupNotifications(
            isAdmin, groupId, currentUserId, groupRepository, classroomRepository, absencePermissionRepository,
            isLoading, pendingMemberJoinRequests, pendingClassroomJoinRequests, pendingAbsenceRequests
        )
    }
    // Live absence requests replace the loaded list on each change.
    LaunchedEffect(groupId, isAdmin) {
        observeAbsenceRequests(isAdmin, absencePermissionRepository, groupId, pendingAbsenceRequests)
    }

    // The content function is built from the state holders and then applied to the scaffold's
    // inner padding.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Notifikasi Grup") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Kembali")
                    }
                }
            )
        }
    ) { innerPadding ->
        GroupNotificationScreenContent(
            modifier, isAdmin, coroutineScope, groupRepository, currentUserId, classroomRepository,
            selectedTab, tabs, pendingMemberJoinRequests, pendingClassroomJoinRequests, pendingAbsenceRequests,
            isLoading, selectedAbsenceRequest
        )(innerPadding)
    }

    // Removing the reviewed request by requestId updates the tab at once, without waiting for the
    // live observer. Dismissing only closes the dialog and leaves the list as it is.
    selectedAbsenceRequest.value?.let { request ->
        AbsenceReviewModal(
            request = request,
            reviewerId = currentUserId,
            absencePermissionRepository = absencePermissionRepository,
            onDismiss = { selectedAbsenceRequest.value = null },
            onReviewed = {
                pendingAbsenceRequests.value = pendingAbsenceRequests.value.filter { it.requestId != request.requestId }
                selectedAbsenceRequest.value = null
            }
        )
    }
}

/** The admin approves or rejects one absence request; onReviewed follows a successful review. */
@Composable
fun AbsenceReviewModal(
    request: AbsencePermissionRequest,
    reviewerId: String,
    absencePermissionRepository: AbsencePermissionRepository,
    onDismiss: () -> Unit,
    onReviewed: () -> Unit
) {
    // This scope belongs to the dialog, so work started in it is cancelled when the dialog leaves
    // composition.
    val scope = rememberCoroutineScope()
    val isProcessing = remember { mutableStateOf(false) }
    // isProcessing is shared with absenceRequestAction, and both buttons stay disabled while it is
    // true. The confirm button passes true as the last argument and the dismiss button passes
    // false. The card inside gets a no-op onReview, so tapping it inside the dialog does nothing.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Tinjau Izin") },
        text = { AbsenceRequestCard(request = request, onReview = {}) },
        confirmButton = {
            TextButton(
                enabled = !isProcessing.value,
                onClick = absenceRequestAction(reviewerId, scope, isProcessing, request, absencePermissionRepository, onReviewed, true)
            ) { Text("Setujui") }
        },
        dismissButton = {
            TextButton(
                enabled = !isProcessing.value,
                onClick = absenceRequestAction(reviewerId, scope, isProcessing, request, absencePermissionRepository, onReviewed, false)
            ) { Text("Tolak") }
        }
    )
}

/** The tab bar's tabs, each titled with its pending count. */
internal object GroupNotificationScreenTabs {
    /**
     * Tab i is selected when selectedTab holds i, and tapping it writes i, so with two titles the
     * value stays 0 or 1. The cast on the absence list is unchecked: generic types are erased, so
     * it succeeds at runtime and GroupTabLabel reads the very same state object.
     */
    @Composable
    fun TabContent(
        tabs: List<String>,
        selectedTab: MutableState<Int>,
        pendingMemberJoinRequests: MutableState<List<GroupMemberJoinRequestWithUser>>,
        pendingClassroomJoinRequests: MutableState<List<ClassroomJoinRequest>>,
        pendingAbsenceRequests: MutableState<List<AbsencePermissionRequest>>,
    ) {
        tabs.forEachIndexed { index, title ->
            Tab(
                selected = selectedTab.value == index,
                onClick = { selectedTab.value = index },
                text = {
                    @Suppress("UNCHECKED_CAST")
                    GroupTabLabel(
                        title, index, pendingMemberJoinRequests, pendingClassroomJoinRequests,
                        pendingAbsenceRequests as MutableState<List<Any>>
                    )
                }
            )
        }
    }
}

/** Member requests first, then the classroom requests under their header. */
@Composable
internal fun JoinRequestsTab(
    memberRequests: List<GroupMemberJoinRequestWithUser>,
    classroomRequests: List<ClassroomJoinRequest>,
    isLoading: Boolean,
    onApproveMember: (String) -> Unit,
    onRejectMember: (String) -> Unit,
    onApproveClassroom: (String) -> Unit,
    onRejectClassroom: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Loading is checked first, so the empty message shows only after loading ends, and only when
    // both lists are empty.
    when {
        isLoading -> Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        memberRequests.isEmpty() && classroomRequests.isEmpty() -> Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("Tidak ada permintaan bergabung", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        else -> LazyColumn(
            modifier = modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Items run as member requests, then a header, then classroom requests, and the header
            // is added only when classroom requests exist. For 2 member and 3 classroom requests
            // the column holds 6 items; with no member requests and 1 classroom request it holds
            // just the header and that request. JoinRequestItems is built with 0 for the member
            // list and 1 for the classroom list.
            val memberItems = JoinRequestItems(memberRequests, 0, onApproveMember, onRejectMember)
            items(memberRequests.size) { index -> with(memberItems) { Item(index) } }
            if (classroomRequests.isNotEmpty()) {
                item { with(JoinRequestsHeader(memberRequests)) { invoke() } }
                val classroomItems = JoinRequestItems(classroomRequests, 1, onApproveClassroom, onRejectClassroom)
                items(classroomRequests.size) { index -> with(classroomItems) { Item(index) } }
            }
        }
    }
}

/** The members' absence requests; tapping one hands it to onRequestClick. */
@Composable
internal fun AbsenceRequestsTab(
    absenceRequests: List<AbsencePermissionRequest>,
    isLoading: Boolean,
    onRequestClick: (AbsencePermissionRequest) -> Unit,
    modifier: Modifier = Modifier
) {
    // This follows the same order as the join tab: the spinner wins over the empty message, which
    // appears only once loading is false and the list is empty.
    when {
        isLoading -> Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        absenceRequests.isEmpty() -> Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("Tidak ada permintaan izin", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        else -> LazyColumn(
            modifier = modifier.fillMaxSize().padding(horizontal = 16.dp),
            contentPadding = PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = GroupNotificationListLambda(absenceRequests, onRequestClick)
        )
    }
}

/* Tab 0's review actions: each launches the repository call; the request leaves the list on success. */

internal fun onApproveMember(
    scope: CoroutineScope,
    groupRepository: GroupRepository,
    currentUserId: String,
    pending: MutableState<List<GroupMemberJoinRequestWithUser>>
): (String) -> Unit = { requestId ->
    scope.launch { approveMemberJoinRequest(groupRepository, requestId, currentUserId, pending) }
}

/**
 * Each call of the returned lambda launches its own coroutine in scope, so its work ends when that
 * scope is cancelled.
 */
internal fun onRejectMember(
    scope: CoroutineScope,
    groupRepository: GroupRepository,
    currentUserId: String,
    pending: MutableState<List<GroupMemberJoinRequestWithUser>>
): (String) -> Unit = { requestId ->
    scope.launch { rejectMemberJoinRequest(groupRepository, requestId, currentUserId, pending) }
}

/**
 * These are the classroom counterparts of the member actions; they work on the classroom list
 * through ClassroomRepository.
 */
internal fun onApproveClassroom(
    scope: CoroutineScope,
    classroomRepository: ClassroomRepository,
    currentUserId: String,
    pending: MutableState<List<ClassroomJoinRequest>>
): (String) -> Unit = { requestId ->
    scope.launch { approveClassroomJoinRequest(classroomRepository, requestId, currentUserId, pending) }
}

internal fun onRejectClassroom(
    scope: CoroutineScope,
    classroomRepository: ClassroomRepository,
    currentUserId: String,
    pending: MutableState<List<ClassroomJoinRequest>>
): (String) -> Unit = { requestId ->
    scope.launch { rejectClassroomJoinRequest(classroomRepository, requestId, currentUserId, pending) }
}
