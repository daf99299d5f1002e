/*
 * Sends a join request for one previewed group and, only when that succeeds, a join request for
 * each selected classroom. Progress and errors are written into MutableState holders passed in by
 * the caller, which the UI observes. submit first checks for a signed-in user and a loaded group
 * preview, then calls the group repository. Classroom outcomes are only counted and logged, so
 * they never change whether the success callbacks run. isLoading turns true at the start and is
 * reset in finally on every exit.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.GroupPreviewData
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository

/**
 * Logic for submitting a join group request, optionally alongside classroom
 * join requests; reports success via [onJoinSuccess] and then calls [onDismiss].
 */
internal class JoinGroupSubmitAction(
    private val authManager: AuthManager,
    private val groupRepository: GroupRepository,
    private val onJoinSuccess: () -> Unit,
    private val onDismiss: () -> Unit,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val groupPreview: MutableState<GroupPreviewData?>,
    private val message: MutableState<String>,
    private val selectedClassroomIds: MutableState<Set<String>>,
    private val classroomRepository: ClassroomRepository,
) {
    suspend fun submit() {
        isLoading.value = true
        // Clearing the error first keeps a message from an earlier attempt from showing during a
        // retry.
        errorMessage.value = null

        try {
            val userId = authManager.getCurrentAuthUserId()
            // A missing user stops the submission before any repository call is made.
            if (userId == null) {
                errorMessage.value = "User tidak ditemukan. Silakan login ulang."
                isLoading.value = false
                return
            }

            // The group id is read from the preview state, so a preview that is not loaded yet
            // gives the "not found" path.
            val groupId = groupPreview.value?.groupId
            if (groupId == null) {
                errorMessage.value = "Grup tidak ditemukan"
                isLoading.value = false
                return
            }

            // Submit group join request
            val groupResult = groupRepository.requestJoinGroup(
                groupId,
                userId,
                message.value.takeIf { it.isNotBlank() },
            )

            // Only a successful group request leads on to the classroom requests and the
            // callbacks.
            if (groupResult.isSuccess) {
                // Also submit classroom join requests if any selected
                if (selectedClassroomIds.value.isNotEmpty()) {
                    // These counts only feed the log line below. For example, three selected
                    // classrooms where one call throws log 2 success and 1 failed.
                    var successCount = 0
                    var failedCount = 0

                    for (classroomId in selectedClassroomIds.value) {
                        // The per-classroom catch keeps one throwing request from ending the loop
                        // or reaching the outer catch, which would show an error after the group
                        // request had already succeeded.
                        try {
                            val result = classroomRepository.requestJoinTeam(classroomId, groupId, userId)
                            if (result.isSuccess) {
                                successCount++
                            } else {
                                failedCount++
                            }
                        } catch (e: Exception) {
                            failedCount++
                            println("❌ Failed to join classroom $classroomId: ${e.message}")
                        }
                    }

                    println("✅ Classroom join requests: $successCount success, $failedCount failed")
                }

                // onJoinSuccess runs before onDismiss, even if every classroom request failed.
                onJoinSuccess()
                onDismiss()
            } else {
                // A failed Result with no exception message falls back to the generic text.
                val errorMsg = groupResult.exceptionOrNull()?.message
                errorMessage.value = errorMsg ?: "Gagal mengirim permintaan bergabung"
            }
        } catch (e: Exception) {
            // Exceptions thrown by the auth or group calls end up here.
            errorMessage.value = e.message ?: "Terjadi kesalahan"
        } finally {
            // This also runs after the early returns and after onDismiss.
            isLoading.value = false
        }
    }
}
