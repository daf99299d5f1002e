/*
 * Fetches the signed-in user's groups into shared Compose state, raising isLoading around the
 * fetch. With kind 0 it copies the repository's groups state after the call; any other kind takes
 * the call's success result instead.
 */
package com.valtevex.valtevex.ui.screens.chat

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.repository.GroupRepository

internal class ChatListLoader(
    private val authManager: AuthManager,
    private val groupRepository: GroupRepository,
    private val isLoading: MutableState<Boolean>,
    private val groups: MutableState<List<Group>>,
    private val kind: Int,
) {
    suspend fun load() {
        // With kind 0 and no signed-in user, nothing runs: isLoading is never raised and groups
        // keeps its old value.
        if (kind == 0) {
            authManager.getCurrentAuthUserId()?.let {
                isLoading.value = true
                groupRepository.getGroupsByUser(it)
                groups.value = groupRepository.groups.value
                isLoading.value = false

            }
        } else {
            isLoading.value = true
            val currentUserId = authManager.getCurrentAuthUserId()
            // isLoading was already raised, so it must be lowered before returning.
            if (currentUserId == null) {
                isLoading.value = false
                return
            }
            groupRepository.getGroupsByUser(currentUserId)
                .onSuccess { groups1 ->
                    groups.value = groups1
                }
            // If the call fails, groups keeps its previous list, but loading still ends.
            isLoading.value = false
        }

    }
}
