/*
 * Wraps the create-or-edit classroom body in a padded, full-width card that uses the theme
 * background colour, and forwards every argument unchanged. The card reads none of the state
 * holders itself. It passes the same MutableState, MutableFloatState and MutableIntState instances
 * down, so the caller that created them sees whatever the body does with them. The coroutine
 * scope, repository, auth manager and ids also pass through untouched. As a result, any parameter
 * added to the body must be added to this signature and call as well.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.ui.components.ValtevexCard

/**
 * Card wrapper for the create classroom modal content
 */
@Composable
fun CreateClassroomModalCard(
    editMode: Boolean,
    onCreateGroup: () -> Unit,
    onDismiss: () -> Unit,
    currentUsage: MutableState<UserCapacityUsage?>,
    limitCheckMode: MutableState<String?>,
    limitWarningMessage: MutableState<String?>,
    isApproachingLimit: MutableState<Boolean>,
    isAtLimit: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    classroomName: MutableState<String>,
    description: MutableState<String>,
    showPointSystemInfo: MutableState<Boolean>,
    submissionTarget: MutableFloatState,
    submissionDayThreshold: MutableIntState,
    attendanceDayThreshold: MutableIntState,
    coroutineScope: kotlinx.coroutines.CoroutineScope,
    classroomId: String?,
    classroomRepository: ClassroomRepository,
    onSaveSuccess: () -> Unit,
    authManager: com.valtevex.valtevex.shared.auth.AuthManager,
    groupId: String?,
    isLoading: MutableState<Boolean>
) {
    // The 20 dp horizontal padding insets the card from the screen edges. wrapContentHeight lets
    // the card grow with the body instead of filling all the height available.
    ValtevexCard(
        modifier = androidx.compose.ui.Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        colors = androidx.compose.material3.CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.background
        )
    ) {
        // Every argument is passed by name, so reordering parameters in either signature cannot
        // swap two states of the same type, such as limitWarningMessage and errorMessage.
        CreateClassroomModalBody(
            editMode = editMode,
            onCreateGroup = onCreateGroup,
            onDismiss = onDismiss,
            currentUsage = currentUsage,
            limitCheckMode = limitCheckMode,
            limitWarningMessage = limitWarningMessage,
            isApproachingLimit = isApproachingLimit,
            isAtLimit = isAtLimit,
            errorMessage = errorMessage,
            classroomName = classroomName,
            description = description,
            showPointSystemInfo = showPointSystemInfo,
            submissionTarget = submissionTarget,
            submissionDayThreshold = submissionDayThreshold,
            attendanceDayThreshold = attendanceDayThreshold,
            coroutineScope = coroutineScope,
            classroomId = classroomId,
            classroomRepository = classroomRepository,
            onSaveSuccess = onSaveSuccess,
            authManager = authManager,
            groupId = groupId,
            isLoading = isLoading
        )
    }
}
