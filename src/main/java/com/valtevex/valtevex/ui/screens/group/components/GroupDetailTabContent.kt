/*
 * Chooses which section composable to draw for the tab at a given position in the visible tab
 * list, wiring each section to the shared ViewModel, group data and navigation callbacks held by
 * the class.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import com.valtevex.valtevex.ui.screens.group.components.sections.GroupAttendanceSection
import com.valtevex.valtevex.ui.screens.group.components.sections.GroupStudentPointsSection
import com.valtevex.valtevex.ui.screens.group.components.sections.GroupTab

/** Group detail tab body (AnimatedContent). */
internal class GroupDetailTabContent(
    private val visibleTabs: List<GroupTab>,
    private val viewModel: GroupDetailViewModel,
    private val groupId: String,
    private val group: Group,
    private val onNavigateToTargetSettings: () -> Unit,
    private val onNavigateToStudent: (studentId: String, studentName: String) -> Unit,
    private val onNavigateToClassroom: (classroomName: String) -> Unit
) {
    /**
     * index must lie within visibleTabs, as it is looked up there rather than among all GroupTab
     * values; e.g. if only ATTENDANCE is visible, index 0 shows the attendance section.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, index: Int) {
        when (visibleTabs[index]) {
            GroupTab.MY_ATTENDANCE -> MyAttendanceGroupSection(model = viewModel)
            // The member role passed is read from the group itself; the two empty lambdas leave
            // those section callbacks with no action.
            GroupTab.STUDENT_POINTS -> GroupStudentPointsSection(
                viewModel,
                groupId,
                group,
                group.currentUserRole,
                onNavigateToTargetSettings,
                {},
                {},
                Modifier.fillMaxWidth()
            )
            GroupTab.ATTENDANCE -> GroupAttendanceSection(
                viewModel,
                groupId,
                onNavigateToStudent,
                onNavigateToClassroom,
                {},
                Modifier.fillMaxWidth()
            )
        }
    }
}
