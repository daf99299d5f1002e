/*
 * A composable that passes every argument unchanged to ClassroomInfoScreen. It adds no state or
 * logic of its own, so callers get the same behaviour as calling the screen directly.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.info

import androidx.compose.runtime.Composable

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Classroom

@Composable
fun ClassroomInfoScreenCall(
    authManager: AuthManager,
    classroomId: String,
    classroom: Classroom,
    onBack: () -> Unit,
    onNavigateToTargetSettings: (String, Classroom) -> Unit,
    onNavigateToReminderThresholdSettings: (String, Classroom) -> Unit,
    onNavigateToSchedule: (String, Classroom) -> Unit,
    onHelp: () -> Unit,
    onNavigateToGroup: (String) -> Unit,
    onNavigateToAttendance: (String) -> Unit,
    onNavigateToReport: (String?) -> Unit
) {
    // Named arguments keep the three `(String, Classroom)` navigation callbacks matched to the
    // right parameters. Because they share one type, passing them by position could swap them
    // without a compile error.
    ClassroomInfoScreen(
        authManager = authManager,
        classroomId = classroomId,
        classroom = classroom,
        onBack = onBack,
        onNavigateToTargetSettings = onNavigateToTargetSettings,
        onNavigateToReminderThresholdSettings = onNavigateToReminderThresholdSettings,
        onNavigateToSchedule = onNavigateToSchedule,
        onHelp = onHelp,
        onNavigateToGroup = onNavigateToGroup,
        onNavigateToAttendance = onNavigateToAttendance,
        onNavigateToReport = onNavigateToReport
    )
}
