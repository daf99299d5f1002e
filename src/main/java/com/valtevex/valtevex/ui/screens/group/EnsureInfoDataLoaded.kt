/*
 * Runs the five info loaders in sequence with the same forceRefresh flag, then marks the info
 * state initialized.
 */
package com.valtevex.valtevex.ui.screens.group

suspend fun ensureInfoDataLoaded(model: GroupDetailViewModel, forceRefresh: Boolean = false) {
    model.loadGroupInfo(forceRefresh)
    model.loadInfoMembers(forceRefresh)
    model.loadInfoClassrooms(forceRefresh)
    model.loadInfoJoinRequests(forceRefresh)
    model.loadAdminCount(forceRefresh)
    // Set only after all loads return.
    model.infoUiState = model.infoUiState.copy(isInitialized = true)
    println("✅ GroupDetailViewModel: Info data loaded")
}
