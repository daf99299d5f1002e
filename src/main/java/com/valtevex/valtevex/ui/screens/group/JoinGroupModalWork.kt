package com.valtevex.valtevex.ui.screens.group

import com.valtevex.valtevex.shared.model.EducationItem
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.model.GroupPreviewData
import com.valtevex.valtevex.shared.model.UpdateEducatorProfileSimpleRequest
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import kotlin.coroutines.cancellation.CancellationException

/**
 * Join a group by invitation code. Outcome is carried through the caller's state holders:
 *   - success: [groupPreview] set, [showConfirmation] = true, [availableClassrooms] loaded
 *   - failure: [errorMessage] carries the message
 *   - always: [isLoading] reset to false in `finally`
 */
suspend fun joinGroupWork(
    groupRepository: GroupRepository,
    authManager: AuthManager,
    classroomRepository: ClassroomRepository,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    invitationCode: MutableState<String>,
    groupPreview: MutableState<GroupPreviewData?>,
    showConfirmation: MutableState<Boolean>,
    isLoadingClassrooms: MutableState<Boolean>,
    availableClassrooms: MutableState<List<Classroom>?>
) {
    isLoading.value = true
    // Clears any error left by an earlier attempt, so a stale message never shows beside a new
    // result.
    errorMessage.value = null

    try {
        // Normalize code (trim whitespace, uppercase)
        val normalizedCode = invitationCode.value.trim().uppercase()

        // 1. Fetch group by invitation code
        val previewResult = groupRepository.getGroupByInvitationCode(normalizedCode)

        if (previewResult.isFailure) {
            val error = previewResult.exceptionOrNull()
            errorMessage.value = error?.message ?: "Kode undangan tidak valid"
            // Returning here still runs the outer finally, so isLoading is reset on an invalid
            // code too.
            return
        }

        val preview = previewResult.getOrNull()
        groupPreview.value = preview
        showConfirmation.value = true

        // 2. Load available classrooms for linking (non-blocking on failure)
        isLoadingClassrooms.value = true
        // Errors here are caught separately, so a classroom failure never sets errorMessage or
        // hides the confirmation already shown.
        try {
            val authUserId = authManager.getCurrentAuthUserId()
            // With no auth user or a failed load, availableClassrooms keeps its previous value;
            // only the loading flag is reset.
            if (authUserId != null) {
                val classroomsResult = classroomRepository.loadClassrooms(authUserId)
                if (classroomsResult.isSuccess) {
                    // Only classrooms with no groupId are offered, and a null success value
                    // becomes an empty list.
                    availableClassrooms.value = classroomsResult.getOrNull()?.filter { it.groupId == null } ?: emptyList()
                }
            }
        } catch (e: Exception) {
            println("❌ Failed to load classrooms: ${e.message}")
        } finally {
            isLoadingClassrooms.value = false
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Catches exceptions thrown by the calls themselves, as opposed to failures returned
        // inside a Result.
        errorMessage.value = e.message ?: "Terjadi kesalahan"
    } finally {
        isLoading.value = false
    }
}

/**
 * Update the educator profile simple record by id. Blank optional texts are sent as null.
 * Success writes the returned profile into [target], failure the message into [errorTarget];
 * both clear [saving].
 */
suspend fun updateEducatorProfileWork(
    repository: EducatorProfileSimpleRepository,
    simple: EducatorProfileSimple,
    nameField: MutableState<String>,
    optionalTextField: MutableState<String>,
    firstListField: MutableState<List<EducationItem>?>,
    countField: MutableState<Int?>,
    secondListField: MutableState<List<String>?>,
    thirdListField: MutableState<List<String>?>,
    trailingTextField: MutableState<String>,
    target: MutableState<EducatorProfileSimple?>,
    saving: MutableState<Boolean>,
    errorTarget: MutableState<String?>
) {
    val result = repository.updateProfile(
        educatorId = simple.educatorId,
        request = UpdateEducatorProfileSimpleRequest(
            nameField.value,
            optionalTextField.value.takeIf { it.isNotBlank() },
            firstListField.value,
            countField.value,
            secondListField.value,
            thirdListField.value,
            trailingTextField.value.takeIf { it.isNotBlank() }
        )
    )
    // A Result holds either a value or an error, so only one of these two handlers runs.
    result.onSuccess {
        target.value = it
        saving.value = false
    }
    result.onFailure {
        errorTarget.value = it.message
        saving.value = false
    }
}
