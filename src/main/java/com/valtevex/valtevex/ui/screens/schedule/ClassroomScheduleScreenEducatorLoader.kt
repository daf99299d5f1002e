/*
 * Suspends to fetch the current educator's id from the auth manager and stores it in the nullable
 * state.
 */
package com.valtevex.valtevex.ui.screens.schedule

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.auth.AuthManager

internal suspend fun loadCurrentEducatorId(authManager: AuthManager, `$currentEducatorId`: MutableState<String?>) {
  `$currentEducatorId`.value = authManager.getCurrentEducatorId()
}
