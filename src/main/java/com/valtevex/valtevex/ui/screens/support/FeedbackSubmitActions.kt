/*
 * Runs four form submissions for the support and settings screens. Each is a suspend function that
 * takes Compose state holders and writes its outcome back into them. Each one raises an
 * isSubmitting flag, calls a repository method that returns a Kotlin Result, stores either an
 * error message or the cleared or updated values, and then lowers the flag. Three of them report
 * success by calling onSuccess and then onFinished, while feedback submission sets a dialog flag
 * instead.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.FeedbackType
import com.valtevex.valtevex.shared.model.StudentDetailData
import com.valtevex.valtevex.shared.model.StudentGender
import com.valtevex.valtevex.shared.model.UpdateGroupRequest
import com.valtevex.valtevex.shared.model.UpdateStudentRequest
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.FeedbackRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.shared.repository.StudentRepository
import kotlinx.coroutines.delay

private suspend fun submitFeedback(
    authManager: AuthManager,
    feedbackRepository: FeedbackRepository,
    currentMode: State<UserMode?>,
    selectedType: MutableState<FeedbackType>,
    title: MutableState<String>,
    description: MutableState<String>,
    contactEmail: MutableState<String>,
    showSuccessDialog: MutableState<Boolean>,
    isSubmitting: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
) {
    // Clearing errorMessage first keeps a stale failure from an earlier attempt off the screen
    // while this one runs.
    isSubmitting.value = true
    errorMessage.value = null

    // Without a signed-in user nothing is sent. The flag is lowered inside this branch because the
    // early return skips the reset at the end.
    val userId = authManager.getCurrentAuthUserId()
    if (userId == null) {
        errorMessage.value = "Anda harus login untuk mengirim masukan"
        isSubmitting.value = false
        return
    }

    // A missing mode falls back to EDUCATOR, and a blank email is sent as null rather than an
    // empty string.
    feedbackRepository.submitFeedback(
        userId = userId,
        userMode = currentMode.value ?: UserMode.EDUCATOR,
        type = selectedType.value,
        title = title.value,
        description = description.value,
        contactEmail = contactEmail.value.takeIf { it.isNotBlank() },
    )
        .onSuccess {
            // The form is reset only after a successful send, with the type set back to BUG. On
            // failure the user's text stays in place for a retry.
            showSuccessDialog.value = true
            title.value = ""
            description.value = ""
            contactEmail.value = ""
            selectedType.value = FeedbackType.BUG
        }
        .onFailure { e ->
            errorMessage.value = e.message ?: "Gagal mengirim masukan"
        }
    // Reached after both outcomes, so the submitting flag is lowered whether the call succeeded or
    // failed.
    isSubmitting.value = false
}

private suspend fun joinClassroom(
    authManager: AuthManager,
    classroomRepository: ClassroomRepository,
    classroom: Classroom,
    onSuccess: () -> Unit,
    onFinished: () -> Unit,
    successMessage: MutableState<String?>,
    errorMessage: MutableState<String?>,
    isSubmitting: MutableState<Boolean>,
    inviteCode: MutableState<String>,
) {
    isSubmitting.value = true
    errorMessage.value = null
    // All three outputs are reset so that an earlier success message cannot show alongside a new
    // error.
    successMessage.value = null

    try {
        val userId = authManager.getCurrentAuthUserId()

        if (userId != null) {
            // The code is normalised before sending, so "  ab12 " goes out as "AB12". Letter case
            // and surrounding spaces in the input therefore do not matter.
            val invitationCodeInput = inviteCode.value.trim().uppercase()

            val result = classroomRepository.requestJoinTeamByInvitationCode(
                classroom.classroomId,
                invitationCodeInput,
                userId
            )

            if (result.isSuccess) {
                successMessage.value = "Permintaan bergabung berhasil dikirim!"

                // The success message stays visible for 1.5 seconds before the callbacks run, so
                // onSuccess and onFinished are delayed by that much.
                delay(1500)
                onSuccess()
                onFinished()
            } else {
                // Falls back to a fixed message when the failure carries no text.
                errorMessage.value = result.exceptionOrNull()?.message ?: "Gagal mengirim permintaan"
            }
        } else {
            errorMessage.value = "User tidak ditemukan. Silakan login ulang."
        }
    } catch (e: Exception) {
        // Exceptions thrown by the user lookup or the join request end up here as a message
        // instead of propagating to the caller.
        errorMessage.value = e.message ?: "Terjadi kesalahan"
    } finally {
        // Runs on every path, including the missing-user branch and thrown exceptions.
        isSubmitting.value = false
    }
}

internal suspend fun saveGroupThresholds(
    groupRepository: GroupRepository,
    groupId: String,
    attendanceDayThreshold: Int,
    submissionDayThreshold: Int,
    isSubmitting: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    attendanceState: MutableIntState,
    submissionState: MutableIntState,
    onSuccess: () -> Unit,
    onFinished: () -> Unit,
) {
    isSubmitting.value = true

    // Both thresholds go out together in one update. The local states are then set from the values
    // the repository returns, not from the arguments.
    val updateRequest = UpdateGroupRequest(
        submission_day_threshold = submissionDayThreshold,
        attendance_day_threshold = attendanceDayThreshold,
    )

    groupRepository.updateGroup(groupId, updateRequest)
        .onSuccess { updated ->
            attendanceState.intValue = updated.attendanceDayThreshold
            submissionState.intValue = updated.submissionDayThreshold
            // Clearing the error only after the states are updated removes any message left over
            // from an earlier failed save.
            errorMessage.value = null
            onSuccess()
            println("✅ Successfully saved group thresholds")
            onFinished()
        }.onFailure { exception ->
            errorMessage.value = "Gagal menyimpan pengaturan: ${exception.message}"
            println("❌ Error saving group thresholds: ${exception.message}")
        }

    // Lowered after whichever Result branch has run.
    isSubmitting.value = false
}

private suspend fun updateStudentProfile(
    studentRepository: StudentRepository,
    studentDetail: StudentDetailData,
    isSubmitting: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    nameField: MutableState<String>,
    titleField: MutableState<String>,
    genderField: MutableState<StudentGender?>,
    emailField: MutableState<String>,
    onSuccess: () -> Unit,
    onFinished: () -> Unit,
) {
    isSubmitting.value = true
    errorMessage.value = null

    try {
        // The name is always sent trimmed. Title and email become null when they trim to empty,
        // and gender is sent as the enum constant's name, or null when none is chosen.
        val updateRequest = UpdateStudentRequest(
            name = nameField.value.trim(),
            title = titleField.value.trim().takeIf { it.isNotEmpty() },
            gender = genderField.value?.name,
            studentEmail = emailField.value.trim().takeIf { it.isNotEmpty() }
        )

        studentRepository.updateStudent(studentDetail.studentId, updateRequest)
            .onSuccess {
                println("✅ Student profile updated successfully")
                onSuccess()
                onFinished()
            }
            .onFailure { error ->
                errorMessage.value = "Gagal memperbarui profil: ${error.message}"
                println("❌ Failed to update student profile: ${error.message}")
            }
    } catch (e: Exception) {
        // Catches exceptions thrown outside the Result, such as by the repository call itself, and
        // shows them with a generic prefix. The finally block then lowers the flag on every path.
        errorMessage.value = "Terjadi kesalahan: ${e.message}"
        println("❌ Exception updating student profile: ${e.message}")
    } finally {
        isSubmitting.value = false
    }
}
