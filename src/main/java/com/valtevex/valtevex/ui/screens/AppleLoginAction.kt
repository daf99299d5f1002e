/*
 * Wraps an Apple login as a no-argument function object, so a click handler can start
 * performAppleLogin in the given coroutine scope with shared loading, error and token states and a
 * success callback.
 */
package com.valtevex.valtevex.ui.screens

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.auth.AuthManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class AppleLoginAction(
    private val scope: CoroutineScope,
    private val authManager: AuthManager,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val tokenState: MutableState<String?>,
    private val onSuccess: () -> Unit,
    private val classId: Int,
) : Function0<Unit> {
    /**
     * Each call launches a new coroutine and returns at once; this method does no check of its own
     * for a login already in progress.
     */
    override fun invoke() {
        // The last argument selects which of the two login coroutines runs
        when (classId) {
            // classId 1 and 2 both pass 1, so classId 2 launches exactly the same call as classId
            // 1.
            1, 2 -> scope.launch {
                performAppleLogin(authManager, loadingState, errorState, tokenState, onSuccess, 1)
            }

            else -> scope.launch {
                // Any other classId, such as 0 or a negative value, passes 0.
                performAppleLogin(authManager, loadingState, errorState, tokenState, onSuccess, 0)
            }
        }
    }
}
