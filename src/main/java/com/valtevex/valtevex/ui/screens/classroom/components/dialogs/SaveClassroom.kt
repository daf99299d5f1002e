/*
 * Sends a classroom to the repository from the dialog's current state, either updating an existing
 * classroom or creating a new one. It sets isLoading and clears the error first. Every path then
 * ends with isLoading false. The error message is filled from the failure or exception. Only
 * success calls onSaveSuccess. The update path caches the returned classroom, and the create path
 * does not touch the cache.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.CreateClassroomRequest
import com.valtevex.valtevex.shared.model.UpdateClassroomRequest
import com.valtevex.valtevex.shared.repository.ClassroomRepository

import kotlin.math.roundToInt
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * The opt-in is needed because Uuid.random is used to make the new classroom's id.
 */
@OptIn(ExperimentalUuidApi::class)
suspend fun saveClassroom(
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
) {
    // Loading is raised and any old error is cleared before the network call, so the dialog shows
    // no stale message during the save.
    isLoading.value = true
    errorMessage.value = null

    try {
        // Edit mode with a null classroomId falls through to the create branch and makes a new
        // classroom.
        if (editMode && classroomId != null) {
            // UPDATE CLASSROOM
            val name = classroomName.value.trim()
            // Only the name and description are sent on update, so the submission and attendance
            // states are ignored when editing.
            val desc = description.value.trim()

            // Call update API
            val result = classroomRepository.updateClassroom(
                classroomId,
                UpdateClassroomRequest(
                    name = name,
                    description = desc.ifBlank { null }
                )
            )

            // Each handler resets isLoading itself. On success this happens before onSaveSuccess,
            // so the callback sees loading already off.
            result
                .onSuccess { classroom ->
                    println("✅ CreateClassroomModal: Successfully updated classroom")
                    // Update single cache entry
                    CacheManager.put(CacheKeys.classroom(classroomId), classroom)
                    isLoading.value = false
                    onSaveSuccess()
                }
                .onFailure { error ->
                    println("❌ CreateClassroomModal: Failed to update classroom: ${error.message}")
                    errorMessage.value = error.message ?: "Gagal mengupdate kelas"
                    isLoading.value = false
                }
        } else {
            // CREATE CLASSROOM
            val educatorId = authManager.getCurrentEducatorId()
            // Without an educator id no request is sent, and the early return still clears the
            // loading flag.
            if (educatorId == null) {
                errorMessage.value = "Educator profile not found"
                isLoading.value = false
                return
            }

            val name = classroomName.value.trim()
            val desc = description.value.trim()

            // The classroom id is generated here rather than by the repository. The target slider
            // value is rounded to a whole number, for example 7.4 becomes 7 and 7.5 becomes 8.
            val request = CreateClassroomRequest(
                classroom_id = Uuid.random().toString(),
                name = name,
                description = desc.ifBlank { "" },
                group_id = groupId,
                submission_target = submissionTarget.floatValue.roundToInt().toLong(),
                submission_day_threshold = submissionDayThreshold.intValue,
                attendance_day_threshold = attendanceDayThreshold.intValue
            )

            // Call create API
            val result = classroomRepository.createClassroom(request, educatorId)

            // Unlike the update path, a created classroom is not put into CacheManager here.
            result
                .onSuccess { classroom ->
                    println("✅ CreateClassroomModal: Successfully created classroom")
                    isLoading.value = false
                    onSaveSuccess()
                }
                .onFailure { error ->
                    println("❌ CreateClassroomModal: Failed to create classroom: ${error.message}")
                    errorMessage.value = error.message ?: "Gagal membuat kelas"
                    isLoading.value = false
                }
        }
    } catch (e: Exception) {
        // Exceptions thrown by the repository or auth calls end up here rather than in onFailure,
        // and they get the same error and loading handling.
        println("❌ CreateClassroomModal: Exception: ${e.message}")
        errorMessage.value = e.message ?: "Terjadi kesalahan"
        isLoading.value = false
    }
}
