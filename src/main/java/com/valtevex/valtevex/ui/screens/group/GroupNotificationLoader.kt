/*
 * Fills the notification screen's state for one group. It raises the loading flag, returns at once
 * for non-admins, and otherwise fetches pending member join requests, classroom join requests and
 * absence requests one after another. Each fetch writes its own state only when its Result
 * succeeds, so a failed fetch keeps whatever list was there before. The loading flag is cleared on
 * both exit paths, after all three calls have returned.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser

import com.valtevex.valtevex.shared.repository.AbsencePermissionRepository
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository

// Extracted from GroupNotificationScreen
internal suspend fun loadGroupNotifications(
    isAdmin: Boolean,
    groupId: String,
    currentUserId: String,
    groupRepository: GroupRepository,
    classroomRepository: ClassroomRepository,
    absencePermissionRepository: AbsencePermissionRepository,
    isLoading: MutableState<Boolean>,
    pendingMemberJoinRequests: MutableState<List<GroupMemberJoinRequestWithUser>>,
    pendingClassroomJoinRequests: MutableState<List<ClassroomJoinRequest>>,
    pendingAbsenceRequests: MutableState<List<AbsencePermissionRequest>>
) {
    println("🔐 GroupNotificationScreen: isAdmin = $isAdmin, groupId = $groupId")
    println("🔐 GroupNotificationScreen: currentUserId = $currentUserId")

    // Only load admin-only notifications if user is admin
    isLoading.value = true

    // Non-admins get no lists loaded; the flag is still set and then cleared, so the loading state
    // always ends false on this path.
    if (!isAdmin) {
        isLoading.value = false
        return
    }

    // Only load and display notifications for admins
    // 1. Load pending member join requests for this group
    val memberRequestsResult = groupRepository.getPendingJoinRequests(groupId)
    if (memberRequestsResult.isSuccess) {
        // getOrThrow cannot throw here because isSuccess was checked first.
        pendingMemberJoinRequests.value = memberRequestsResult.getOrThrow()
    }

    // 2. Load pending classroom join requests for this group
    val classroomRequestsResult = classroomRepository.getPendingClassroomJoinRequests(groupId)
    if (classroomRequestsResult.isSuccess) {
        pendingClassroomJoinRequests.value = classroomRequestsResult.getOrThrow()
    }

    // 3. Load pending absence permission requests
    val absenceRequestsResult = absencePermissionRepository.getPendingAbsenceRequests(groupId)
    if (absenceRequestsResult.isSuccess) {
        pendingAbsenceRequests.value = absenceRequestsResult.getOrThrow()

    }

    // Reached whether or not any fetch failed, so errors never leave the screen stuck in loading.
    isLoading.value = false
}
