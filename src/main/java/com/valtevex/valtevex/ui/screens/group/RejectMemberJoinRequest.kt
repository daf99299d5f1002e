/*
 * Sends one join-request decision, picked by an integer code, to the group or classroom repository
 * held by the view model, and refreshes that model's info data only when the call succeeds.
 * Failures are only printed, so callers get no error back.
 */
package com.valtevex.valtevex.ui.screens.group

/**
 * Handles a join request for a group or classroom.
 * [kind]: 0 rejects a member request, 1 approves a classroom request,
 * 2 approves a member request, anything else rejects a classroom request.
 */
class RejectMemberJoinRequest(
    private val model: GroupDetailViewModel,
    private val requestId: String,
    private val userId: String,
    private val kind: Int,
) {
    /**
     * Being an operator invoke, a built instance is run by calling it like a function.
     */
    suspend operator fun invoke() {
        when (kind) {
            0 -> model.groupRepository.rejectJoinRequest(requestId, userId, null)
                .onSuccess { println("✅ Rejected member join request"); model.refreshInfoData() }
                .onFailure { e -> println("❌ Failed to reject member request: ${e.message}") }
            // Unlike the other three branches, this call passes no third argument.
            1 -> model.classroomRepository.approveClassroomJoinRequest(requestId, userId)
                .onSuccess { println("✅ Approved classroom join request"); model.refreshInfoData() }
                .onFailure { e -> println("❌ Failed to approve classroom request: ${e.message}") }
            2 -> model.groupRepository.approveJoinRequest(requestId, userId, null)
                .onSuccess { println("✅ Approved member join request"); model.refreshInfoData() }
                .onFailure { e -> println("❌ Failed to approve member request: ${e.message}") }
            else -> model.classroomRepository.rejectClassroomJoinRequest(requestId, userId, null)
                .onSuccess { println("✅ Rejected classroom join request"); model.refreshInfoData() }
                .onFailure { e -> println("❌ Failed to reject classroom request: ${e.message}") }
        }
    }
}
