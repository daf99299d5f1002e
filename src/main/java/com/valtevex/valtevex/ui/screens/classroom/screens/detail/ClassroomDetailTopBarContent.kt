/*
 * Renders the classroom detail top bar from the composable Content method. It shows a loading
 * indicator driven by the UI state, a back action, and a share button that sets the share-sheet
 * flag. It also shows a settings button only when the access check passes. The check is recomputed
 * on each recomposition from the current educator id, the classroom's educator id and the group
 * role manager.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.components.ValtevexTopAppBar
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailUiState
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel

class ClassroomDetailTopBarContent(
    private val displayClassroom: Classroom?,
    private val classroomId: String,
    private val onNavigateBack: () -> Unit,
    private val currentEducatorId: MutableState<String?>,
    private val groupRoleManager: GroupRoleManager,
    private val uiState: State<ClassroomDetailUiState>,
    private val viewModel: ClassroomDetailViewModel,
    private val onNavigateToClassroomInfo: (String) -> Unit,
    private val showShareSheet: MutableState<Boolean>
) {
    /**
     * Reads currentEducatorId and uiState inside composition, so a change to either recomposes the
     * bar and re-evaluates both the access check and the loading indicator.
     */
    @Composable
    fun Content() {
        // Settings are available to the classroom's educator or an admin of its group
        val canAccessSettings = if (currentEducatorId.value != null && displayClassroom?.educatorId == currentEducatorId.value) {
            // Both ids must be non-null and equal; a null current id never matches, even when the
            // classroom's educatorId is also null.
            true
        } else {
            // With no classroom or no groupId this falls back to false, so the settings button
            // stays hidden.
            displayClassroom?.groupId?.let { groupId ->
                groupRoleManager.isGroupAdmin(groupId)
            } ?: false
        }
    ValtevexTopAppBar(
        showLoadingIndicator = uiState.value.isLoading,
        onNavigationClick = onNavigateBack,
        actions = {
            ValtevexIconButton(
                icon = Icons.Rounded.Share,
                onClick = { showShareSheet.value = true },
                useGlass = true
            )
            if (canAccessSettings) {
                // The spacer is added only together with the settings button, keeping an 8 dp gap
                // after the share icon.
                Spacer(Modifier.width(8.dp))
                // cacheClassroomForNavigation runs before onNavigateToClassroomInfo, and both use
                // the same classroomId.
                ValtevexIconButton(icon = Icons.Rounded.Settings, onClick = {
                    viewModel.cacheClassroomForNavigation(classroomId)
                    onNavigateToClassroomInfo(classroomId)
                }, useGlass = true)
            }
        },
        gradientColor = MaterialTheme.colorScheme.secondaryContainer,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
    )
}
}
