package com.valtevex.valtevex.ui.screens.educator

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.CreateEducatorProfileSimpleRequest
import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The create-profile dialog's confirm: arguments arrive as full name, about and phone number, in
 * that order (the dialog's order).
 */
class EducatorSaveAction(
    val authManager: AuthManager,
    val scope: CoroutineScope,
    val repo: EducatorProfileSimpleRepository,
    val onSaved: () -> Unit,
    val stateA: MutableState<Boolean>,
    val stateB: MutableState<Throwable?>,
    val stateC: MutableState<Boolean>
) : Function3<String, String, String, Unit> {
    override fun invoke(p1: String, p2: String, p3: String) {
        // With no signed-in user nothing is launched, so the saving, error and success states keep
        // their old values.
        val userId = authManager.getCurrentAuthUserId() ?: return
        // The save runs in scope, so cancelling that scope cancels a save still in progress.
        scope.launch {
            saveEducatorProfile(
                repo = repo,
                authUserId = userId,
                fullName = p1,
                about = p2,
                phoneNumber = p3,
                onSaved = onSaved,
                saving = stateA,
                error = stateB,
                success = stateC
            )
        }
    }
}

/**
 * Creates the signed-in user's educator profile; blank optional fields are stored as null. saving
 * is up while the request runs; a failure is kept in error, a success sets success and runs onSaved.
 */
internal suspend fun saveEducatorProfile(
    repo: EducatorProfileSimpleRepository,
    authUserId: String,
    fullName: String,
    about: String,
    phoneNumber: String,
    onSaved: () -> Unit,
    saving: MutableState<Boolean>,
    error: MutableState<Throwable?>,
    success: MutableState<Boolean>
) {
    saving.value = true
    error.value = null
    repo.createProfile(
        CreateEducatorProfileSimpleRequest(
            userId = authUserId,
            fullName = fullName.trim(),
            about = about.ifBlank { null },
            phoneNumber = phoneNumber.ifBlank { null }
        )
    ).onSuccess {
        success.value = true
        onSaved()
    }.onFailure { error.value = it }
    saving.value = false
}
