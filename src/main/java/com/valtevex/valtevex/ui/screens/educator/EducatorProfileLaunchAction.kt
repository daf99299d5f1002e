/*
 * Runs a one-shot profile load in the given scope. It raises the shared loading flag around the
 * load and publishes the outcome into the caller's state holders.
 */
package com.valtevex.valtevex.ui.screens.educator

import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Loads the viewed educator's profile, or the signed-in user's own profile.
class EducatorProfileLaunchAction (
    private val scope: CoroutineScope,
    private val isViewOnly: Boolean,
    private val educatorUserId: String?,
    private val authManager: AuthManager,
    private val repository: EducatorProfileSimpleRepository,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val currentProfile: MutableState<EducatorProfileSimple?>
) : () -> Unit {
    override fun invoke() {
        // Each invoke starts a new coroutine; overlapping calls are neither cancelled nor merged.
        scope.launch {
            isLoading.value = true
            errorMessage.value = null
            // In view-only mode the passed id is used as is. If the chosen id is null, loading
            // just stops with no error, so view-only with no id leaves the profile unchanged.
            val userId =
                if (isViewOnly) educatorUserId
                else authManager.getCurrentAuthUserId()
            if (userId == null) {
                isLoading.value = false
                return@launch
            }
            val result = repository.getProfileByUserId(userId)
            // On failure the previous profile stays, and only the error text is set; that text may
            // be null when the exception has no message.
            if (result.isSuccess) {
                currentProfile.value = result.getOrNull()
            }
            result.exceptionOrNull()?.let {
                errorMessage.value = it.message
            }
            isLoading.value = false
        }

    }
}
