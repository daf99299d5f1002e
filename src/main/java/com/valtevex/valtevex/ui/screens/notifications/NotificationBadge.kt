package com.valtevex.valtevex.ui.screens.notifications

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import com.valtevex.valtevex.shared.repository.AbsencePermissionRepository
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import org.koin.compose.koinInject

/**
 * Badge for the notification bell: the number of pending requests, read from the same keyed
 * NotificationsViewModel ("notifications_shared") that NotificationsScreen uses, so both agree.
 */
@Composable
fun getNotificationBadgeState(authManager: AuthManager): NotificationBadgeState {
    val groupRoleManager: GroupRoleManager = koinInject()
    val groupRepository: GroupRepository = koinInject()
    val classroomRepository: ClassroomRepository = koinInject()
    val absencePermissionRepository: AbsencePermissionRepository = koinInject()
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
    // Collected so the badge recomposes when any request list changes.
    viewModel.adminMemberRequests.collectAsState()
    viewModel.adminClassroomRequests.collectAsState()
    viewModel.myMemberRequests.collectAsState()
    viewModel.adminAbsenceRequests.collectAsState()
    viewModel.myAbsenceRequests.collectAsState()
    @Suppress("UNCHECKED_CAST")
    return NotificationBadgeState(viewModel.getTotalNotificationsCount(), NotificationBadgeRefreshLambda(viewModel, 0) as () -> Unit)
}

/**
 * Unread group-chat count for the chat badge. The app keeps no unread state that this could read
 * (chat_read_receipts is never queried), so there is nothing to count and it is always 0.
 */
@Composable
fun getChatBadgeCount(authManager: AuthManager): Int = 0
