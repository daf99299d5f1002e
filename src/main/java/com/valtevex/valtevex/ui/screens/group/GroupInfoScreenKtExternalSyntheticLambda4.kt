/*
 * Runs one member action chosen by classId. It first updates the member state, then asks the view
 * model to promote, demote or remove the captured member.
 */
package com.valtevex.valtevex.ui.screens.group

import com.valtevex.valtevex.shared.model.Member

// Member action: closes the member state and promotes, demotes or removes the member.
class GroupInfoScreenKtExternalSyntheticLambda4(
    val model: GroupDetailViewModel,
    val member: Member,
    val classId: Int
) : Function0<Unit> {

    override fun invoke() {
        // Ids 0 and 1 clear the third member-state slot and any other id clears the fourth. So
        // every id other than 0 and 1, not only 2, removes the member.
        when (classId) {
            0 -> {
                model.updateInfoMemberState(null, null, false, null)
                model.promoteToAdmin(member)
            }
            1 -> {
                model.updateInfoMemberState(null, null, false, null)
                model.demoteToMember(member)
            }
            else -> {
                model.updateInfoMemberState(null, null, null, false)
                model.removeMember(member)
            }
        }
    }
}
