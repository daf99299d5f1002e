/*
 * Wraps saveClassroom in a plain click handler for the dialog. It returns a lambda that launches
 * the save in the given coroutine scope. The mode, ids and repository are fixed when the lambda is
 * built. The MutableState holders are read only when the save runs, so each call uses the name,
 * description and thresholds current at that moment. Every invocation starts its own coroutine.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.repository.ClassroomRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun saveClassroomAction(
    scope: CoroutineScope,
    editMode: Boolean,
    classroomId: String?,
    classroomRepository: ClassroomRepository,
    authManager: AuthManager,
    groupId: String?,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    classroomName: MutableState<String>,
    description: MutableState<String>,
    onSaveSuccess: () -> Unit,
    submissionTarget: MutableFloatState,
    submissionDayThreshold: MutableIntState,
    attendanceDayThreshold: MutableIntState
): () -> Unit = {
    scope.launch {
        // Arguments are passed by name because several neighbouring parameters share a type and
        // could be swapped silently.
        saveClassroom(
            editMode = editMode,
            classroomId = classroomId,
            classroomRepository = classroomRepository,
            authManager = authManager,
            groupId = groupId,
            isLoading = isLoading,
            errorMessage = errorMessage,
            classroomName = classroomName,
            description = description,
            onSaveSuccess = onSaveSuccess,
            submissionTarget = submissionTarget,
            submissionDayThreshold = submissionDayThreshold,
            attendanceDayThreshold = attendanceDayThreshold
        )
    }
}
