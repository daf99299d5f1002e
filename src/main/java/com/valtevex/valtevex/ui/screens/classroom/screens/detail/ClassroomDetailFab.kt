package com.valtevex.valtevex.ui.screens.classroom.screens.detail

import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailUiState

/**
 * Opens the quick-actions sheet. Shown only to those who may edit the classroom, and only once the
 * classroom has been loaded.
 */
@Composable
fun ClassroomDetailFab(
    classroom: Classroom?,
    currentUserId: String?,
    groupRoleManager: GroupRoleManager,
    uiState: ClassroomDetailUiState,
    onClick: () -> Unit
) {
    if (uiState.classroom != null && canEditClassroom(classroom, currentUserId, groupRoleManager)) {
        FloatingActionButton(onClick = onClick) {
            ClassroomDetailScreenAddIcon()
        }
    }
}

/**
 * The classroom's educator or an admin of its group may edit it (the rule of the top bar's
 * settings button). Without a classroom or a groupId this falls back to false.
 */
fun canEditClassroom(classroom: Classroom?, currentEducatorId: String?, groupRoleManager: GroupRoleManager): Boolean =
    if (currentEducatorId != null && classroom?.educatorId == currentEducatorId) {
        true
    } else {
        classroom?.groupId?.let { groupId -> groupRoleManager.isGroupAdmin(groupId) } ?: false
    }
