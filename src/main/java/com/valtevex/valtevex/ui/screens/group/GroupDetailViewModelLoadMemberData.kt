package com.valtevex.valtevex.ui.screens.group

/**
 * Load detailed data for a specific member
 */
class GroupDetailViewModelLoadMemberData(private val model: GroupDetailViewModel) {
    /**
     * Delegates with the flag false and returns loadMemberData's result unchanged.
     */
    suspend operator fun invoke() = model.loadMemberData(false)
}
