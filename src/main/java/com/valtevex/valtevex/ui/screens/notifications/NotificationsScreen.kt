/*
 * Shows the notifications screen: Koin supplies four dependencies, a keyed factory builds a
 * NotificationsViewModel, and its state flows become a top bar with a count badge over a
 * pull-to-refresh list. The view model loads join and absence requests; the screen collects six
 * request lists and four loading flags, derives a sorted combined list and a total count, and
 * passes them to AllNotificationsContent. User actions go back as calls to loadAllData, refresh
 * and removeRequestFromState on that same view model instance.
 */
package com.valtevex.valtevex.ui.screens.notifications

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Badge
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import com.valtevex.valtevex.shared.repository.AbsencePermissionRepository
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.ui.screens.notifications.components.AllNotificationsContent
import org.koin.compose.koinInject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationsScreen(
    authManager: AuthManager,
    onSettingsClick: (String) -> Unit = {},
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // These are only used by the initializer below, which runs only when no view model with this
    // key exists yet in the current store owner.
    val groupRoleManager: GroupRoleManager = koinInject()
    val groupRepository: GroupRepository = koinInject()
    val classroomRepository: ClassroomRepository = koinInject()
    val absencePermissionRepository: AbsencePermissionRepository = koinInject()

    // The fixed key makes every call in the same ViewModelStoreOwner return one instance, so the
    // authManager captured on first creation stays in use and later arguments do not replace it.
    val viewModel: NotificationsViewModel = viewModel(
        key = "notifications_shared",
        factory = viewModelFactory {
            initializer {
                NotificationsViewModel(
                    authManager = authManager,
                    groupRepository = groupRepository,
                    classroomRepository = classroomRepository,
                    absenceRepository = absencePermissionRepository,
                    groupRoleManager = groupRoleManager
                )
            }
        }
    )

    val isInitialLoadingJoin by viewModel.isInitialLoadingJoinRequests.collectAsState()
    val isInitialLoadingAbsence by viewModel.isInitialLoadingAbsenceRequests.collectAsState()
    val isRefreshingJoin by viewModel.isRefreshingJoinRequests.collectAsState()
    val isRefreshingAbsence by viewModel.isRefreshingAbsenceRequests.collectAsState()
    val currentAuthUserId = authManager.getCurrentAuthUserId()

    // Keyed on Unit, this runs loadAllData each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadAllData()
    }

    val adminMemberRequests by viewModel.adminMemberRequests.collectAsState()
    val adminClassroomRequests by viewModel.adminClassroomRequests.collectAsState()
    val myMemberRequests by viewModel.myMemberRequests.collectAsState()
    val myClassroomRequests by viewModel.myClassroomRequests.collectAsState()
    val adminAbsenceRequests by viewModel.adminAbsenceRequests.collectAsState()
    val myAbsenceRequests by viewModel.myAbsenceRequests.collectAsState()

    // getAllNotificationsSorted reads the view model directly; the six collected lists serve only
    // as keys, so a change in any of them rebuilds the merged list and otherwise the cached list
    // is reused.
    val allNotifications = remember(adminMemberRequests, adminClassroomRequests, myMemberRequests, myClassroomRequests, adminAbsenceRequests, myAbsenceRequests) {
        viewModel.getAllNotificationsSorted()
    }

    // Not remembered, so it is recomputed on every recomposition, including ones caused only by
    // flag changes.
    val totalNotificationsCount = viewModel.getTotalNotificationsCount()
    
    // True while either request type is still on its first load; for example, join finished but
    // absence pending still gives true.
    val isLoading = isInitialLoadingJoin || isInitialLoadingAbsence
    val isRefreshing = isRefreshingJoin || isRefreshingAbsence

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Notifikasi",
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold
                        )
                        // A zero count hides the badge entirely instead of showing 0.
                        if (totalNotificationsCount > 0) {
                            Badge(
                                containerColor = MaterialTheme.colorScheme.error
                            ) {
                                Text("$totalNotificationsCount")
                            }
                        }
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
        }
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = { viewModel.refresh() },
            modifier = modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // Arguments are positional: the merged list, the loading flag, the user id with null
            // turned into an empty string, a reload callback, and a callback that drops one
            // request by id from the view model state.
            AllNotificationsContent(
                allNotifications,
                isLoading,
                currentAuthUserId ?: "",
                { viewModel.loadAllData() },
                { requestId -> viewModel.removeRequestFromState(requestId) }
            )
        }
    }
}
