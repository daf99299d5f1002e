package com.valtevex.valtevex.ui.screens.group

import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.Group
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * A call is a no-op when a group is already shown and forceRefresh is false. After a failed load,
 * currentGroup stays null and isInitialLoad stays true, so a plain retry still runs.
 */
suspend fun GroupDetailViewModel.loadGroupBody(forceRefresh: Boolean, initialGroup: Group?) {
    try {
        println("🔄 GroupDetailViewModel.loadGroup() called for groupId=$groupId")
        println("   - isInitialLoad: $isInitialLoad")
        println("   - forceRefresh: $forceRefresh")
        println("   - currentGroup exists: ${uiState.currentGroup != null}")

        if (uiState.currentGroup != null && !forceRefresh) {
            println("✅ GroupDetailViewModel: Data already loaded, skipping reload")
            println("   - Group: ${uiState.currentGroup?.groupName}")
            println("   - Members: ${uiState.groupMembers.size}")
            println("   - Member data loaded: ${uiState.isMemberDataLoaded}")
            return
        }

        // isInitialLoad becomes false only after a full successful pass at the end of this
        // function.
        if (!isInitialLoad && !forceRefresh) {
            println("✅ GroupDetailViewModel: Not initial load and not force refresh, skipping")
            return
        }

        println("🔍 GroupDetailViewModel: Current auth userId = ${authManager.getCurrentAuthUserId()}")

        uiState = uiState.copy(isLoading = true, errorMessage = null)

        // forceRefresh skips the cache read and ignores initialGroup, so the group always comes
        // from the repository.
        val cachedGroup = if (!forceRefresh) {
            CacheManager.get<Group>(CacheKeys.group(groupId))
        } else null

        // Only freshly obtained groups are written to the cache; a cache hit is used as is.
        val group = when {
            // A supplied initialGroup wins over any cached copy and renews its 15-minute cache
            // entry.
            initialGroup != null && !forceRefresh -> {
                println("✅ GroupDetailViewModel: Using provided group data: ${initialGroup.groupName}")
                CacheManager.put(CacheKeys.group(groupId), initialGroup, 15.toDuration(DurationUnit.MINUTES))
                initialGroup
            }
            cachedGroup != null -> {
                println("✅ GroupDetailViewModel: Using cached group data: ${cachedGroup.groupName}")
                cachedGroup
            }
            else -> {
                println("🔄 GroupDetailViewModel: Loading group from database...")
                // A repository failure becomes null here, so it surfaces as "Failed to load group"
                // rather than its own message.
                val loadedGroup = groupRepository.getGroup(groupId).getOrNull()
                if (loadedGroup != null) {
                    CacheManager.put(CacheKeys.group(groupId), loadedGroup, 15.toDuration(DurationUnit.MINUTES))
                }
                loadedGroup
            }
        }

        if (group == null) {
            println("❌ GroupDetailViewModel: Group is null!")
            uiState = uiState.copy(
                isLoading = false,
                errorMessage = "Failed to load group"
            )
            return
        }

        println("✅ GroupDetailViewModel: Group loaded: ${group.groupName}")
        uiState = uiState.copy(currentGroup = group)

        if (uiState.groupMembers.isEmpty() || forceRefresh) {
            println("🔄 GroupDetailViewModel: Starting loadMemberData()...")
            // Member-loading failures are logged and swallowed so counts still load. A loadCounts
            // failure instead reaches the outer catch and sets errorMessage.
            try {
                loadMemberData(forceRefresh)
                println("✅ GroupDetailViewModel: loadMemberData() completed")
            } catch (e: Exception) {
                println("❌ GroupDetailViewModel: loadMemberData() failed: ${e.message}")
                e.printStackTrace()
            }
        } else {
            println("✅ GroupDetailViewModel: Members already loaded (${uiState.groupMembers.size}), skipping")
        }

        // A membersCount of 0 counts as not loaded, so a group with no members re-queries counts
        // on every load.
        if (uiState.membersCount == 0 || forceRefresh) {
            println("🔄 GroupDetailViewModel: Starting loadCounts()...")
            loadCounts(forceRefresh)
            println("✅ GroupDetailViewModel: loadCounts() completed")
        } else {
            println("✅ GroupDetailViewModel: Counts already loaded, skipping")
        }

        uiState = uiState.copy(
            isLoading = false,
            isMemberDataLoaded = false
        )
        isInitialLoad = false
        println("✅ GroupDetailViewModel: All data loaded successfully")

    } catch (e: Exception) {
        println("❌ GroupDetailViewModel: Error loading group: ${e.message}")
        e.printStackTrace()
        uiState = uiState.copy(
            isLoading = false,
            errorMessage = e.message ?: "Unknown error"
        )
    }
}
