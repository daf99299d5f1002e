/*
 * Requests a new invitation code for this group; on success it writes the code into the shown
 * group and the 15-minute cache, then passes it to onSuccess, otherwise onError gets the failure
 * message.
 */
package com.valtevex.valtevex.ui.screens.group

import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import kotlin.time.Duration.Companion.minutes

private suspend fun GroupDetailViewModel.regenerateInvitationCode(onSuccess: (String) -> Unit,
                                                                  onError: (String) -> Unit) {
    groupRepository.regenerateInvitationCode(groupId).onSuccess { newCode ->
        println("✅ Successfully regenerated invitation code")

        // Update UI state with new code
        infoUiState.currentGroup?.let { group ->
            val updatedGroup = group.copy(invitationCode = newCode)
            infoUiState = infoUiState.copy(currentGroup = updatedGroup)

            // Update cache
            CacheManager.put(CacheKeys.group(groupId),
                    updatedGroup,
                    ttl = 15.minutes)
        }

        // Runs even when no group is loaded, leaving state and cache unchanged.
        onSuccess(newCode)
    }.onFailure { error ->
        println("❌ Failed to regenerate code: ${error.message}")
        // A failure without a message still gives onError text.
        onError(error.message ?: "Unknown error")
    }
}
