package com.valtevex.valtevex.ui.screens.group

import com.valtevex.valtevex.shared.model.Member

/**
 * Shared single-argument callback for the group info screen; [classId] selects which
 * info state update runs for the received value.
 */
class GroupInfoStateCallback(
    private val model: GroupDetailViewModel,
    private val classId: Int,
) : (Any?) -> Unit {
    /**
     * The value is cast without a check, so a value of the wrong type throws ClassCastException.
     * Id 0 takes a Boolean, 1 takes a Member, and any other id takes a String.
     */
    override fun invoke(value: Any?) {
        when (classId) {
            0 -> {
                model.updateInfoMemberState(
                    showAllMembers = (value as Boolean)
                )
            }

            1 -> {
                model.updateInfoMemberState(
                    userToApprove = (value as Member),
                    showApproveDialog = true
                )
            }

            else -> {
                model.updateInfoDialogState(
                    editGroupName = value as String
                )
            }
        }
    }
}
