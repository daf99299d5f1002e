/*
 * Stores every argument for ClassroomSettingsContent as a constructor field and passes them
 * unchanged when Content is composed. This lets the call be prepared in one place and rendered
 * later. The values are fixed once the object is built, so showing different data needs a new
 * instance.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.info

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.shared.model.Classroom

/**
 * `classroom` is non-null while `settingsClassroom` may be null. Both are forwarded exactly as
 * given.
 */
class ClassroomSettingsContentCall(
    private val classroom: Classroom,
    private val groupName: String?,
    private val onDeleteClick: () -> Unit,
    private val isLoading: Boolean,
    private val onNavigateToTargetSettings: (String, Classroom) -> Unit,
    private val onNavigateToReminderThresholdSettings: (String, Classroom) -> Unit,
    private val onNavigateToSchedule: (String, Classroom) -> Unit,
    private val onNavigateToGroup: (String) -> Unit,
    private val classroomId: String,
    private val settingsClassroom: Classroom?,
    private val onJoinGroupClick: () -> Unit,
    private val modifier: Modifier
) {
    @Composable
    fun Content() {
        // Named arguments keep the callbacks that share a function type tied to their own
        // parameters. The trailing comma after `modifier` is valid Kotlin syntax.
        ClassroomSettingsContent(
            classroom = classroom,
            groupName = groupName,
            onDeleteClick = onDeleteClick,
            isLoading = isLoading,
            onNavigateToTargetSettings = onNavigateToTargetSettings,
            onNavigateToReminderThresholdSettings = onNavigateToReminderThresholdSettings,
            onNavigateToSchedule = onNavigateToSchedule,
            onNavigateToGroup = onNavigateToGroup,
            classroomId = classroomId,
            settingsClassroom = settingsClassroom,
            onJoinGroupClick = onJoinGroupClick,
            modifier = modifier,
    
        )
    }
    
}
