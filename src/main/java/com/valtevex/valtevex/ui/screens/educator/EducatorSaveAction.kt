package com.valtevex.valtevex.ui.screens.educator

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Arguments arrive as headline, bio, avatar URL, in that order.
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
                headline = p1,
                bio = p2,
                avatarUrl = p3,
                onSaved = onSaved,
                saving = stateA,
                error = stateB,
                success = stateC
            )
        }
    }
}
