/*
 * Runs the join flow for a group in a classroom as a `() -> Unit`. Each call launches a coroutine
 * in the given scope and reports progress through three shared MutableState holders: a submitting
 * flag, an error text and a success text. The caller's admin status in the group picks which
 * repository call runs. On success, onJoinSuccess runs before onDismiss.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.repository.ClassroomRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class JoinGroupAction(
  private val scope: CoroutineScope,
  private val authManager: AuthManager,
  private val groupRoleManager: GroupRoleManager,
  private val group: Group,
  private val classroomRepository: ClassroomRepository,
  private val classroom: Classroom,
  private val onJoinSuccess: () -> Unit,
  private val onDismiss: () -> Unit,
  private val isSubmitting: MutableState<Boolean>,
  private val errorMessage: MutableState<String?>,
  private val successMessage: MutableState<String?>,
) : () -> Unit {
  override fun invoke() {
    scope.launch {
      // Both messages are cleared at the start of every attempt, so a text from an earlier call
      // never stays visible.
      isSubmitting.value = true
      errorMessage.value = null
      successMessage.value = null

      try {
        val authUserId = authManager.getCurrentAuthUserId()
        if (authUserId == null) {
          errorMessage.value = "User tidak ditemukan"
          // The finally block still runs after this early return, so the submitting flag is reset.
          return@launch
        }

        // Admins join through joinTeamDirectly, while everyone else sends a join request tagged
        // with their auth user id.
        val isAdmin = groupRoleManager.isGroupAdmin(group.groupId)

        if (isAdmin) {
          val result = classroomRepository.joinTeamDirectly(classroom.classroomId, group.groupId)

          if (result.isSuccess) {
            successMessage.value = "Berhasil bergabung dengan grup!"
            // The success message stays set for 1500 ms before the callbacks run.
            delay(1500)
            onJoinSuccess()
            onDismiss()
          } else {
            errorMessage.value = result.exceptionOrNull()?.message ?: "Gagal bergabung"
          }
        } else {
          val result =
              classroomRepository.requestJoinTeam(classroom.classroomId, group.groupId, authUserId)

          if (result.isSuccess) {
            successMessage.value = "Permintaan bergabung berhasil dikirim!"
            delay(1500)
            onJoinSuccess()
            onDismiss()
          } else {
            errorMessage.value = result.exceptionOrNull()?.message ?: "Gagal mengirim permintaan"
          }
        }
      } catch (e: Exception) {
        // This catches any Exception thrown by the calls above and falls back to a fixed text when
        // the message is null.
        errorMessage.value = e.message ?: "Terjadi kesalahan"
      } finally {
        isSubmitting.value = false
      }
    }
  }
}
