/*
 * Turns an integer id into one view-model call, so one no-argument callback type can serve many
 * buttons on the group info screen. Most ids put a single true or false into one slot of
 * updateInfoDialogState (seven slots) or updateInfoMemberState (four slots) and pass null
 * elsewhere. Other ids clear messages, close modals or load data.
 */
package com.valtevex.valtevex.ui.screens.group

// Shared callback for the info screen's dialogs and member actions; classId picks which one runs.
class GroupInfoAction(
    val model: GroupDetailViewModel,
    val classId: Int
) : Function0<Unit> {

    override fun invoke() {
        // Any id not listed, such as a negative value or 27 and up, falls through to refreshGroup.
        when (classId) {
            // Ids 0 and 17 make the same call, as do the pairs 2 and 15, 3 and 16, 4 and 18, and 7
            // and 19. Changing one id of a pair leaves the other as it was.
            0 -> model.updateInfoDialogState(null, null, false, null, null, null, null)
            1 -> model.updateInfoDialogState(null, null, null, null, false, null, null)
            2 -> model.updateInfoDialogState(false, null, null, null, null, null, null)
            3 -> model.updateInfoDialogState(null, false, null, null, null, null, null)
            4 -> model.updateInfoDialogState(null, null, null, false, null, null, null)
            5 -> model.updateInfoMemberState(null, null, false, null)
            // Differs from 5 only in also setting the fourth member slot to true.
            6 -> model.updateInfoMemberState(null, null, false, true)
            7 -> model.updateInfoMemberState(null, null, null, false)
            8 -> model.clearMemberActionMessages()
            9 -> model.clearMemberActionMessages()
            10 -> model.updateInfoDialogState(null, null, null, null, true, null, null)
            11 -> model.updateInfoDialogState(null, null, null, true, null, null, null)
            12 -> model.updateInfoDialogState(true, null, null, null, null, null, null)
            13 -> model.updateInfoDialogState(null, null, true, null, null, null, null)
            // This is the only id that sets two dialog slots together: the first to false and the
            // second to true.
            14 -> model.updateInfoDialogState(false, true, null, null, null, null, "")
            15 -> model.updateInfoDialogState(false, null, null, null, null, null, null)
            16 -> model.updateInfoDialogState(null, false, null, null, null, null, null)
            17 -> model.updateInfoDialogState(null, null, false, null, null, null, null)
            18 -> model.updateInfoDialogState(null, null, null, false, null, null, null)
            19 -> model.updateInfoMemberState(null, null, null, false)
            20 -> model.clearMemberActionMessages()
            21 -> model.clearMemberActionMessages()
            22 -> model.closeAbsenceRequestModal()
            23 -> model.closeSelfCheckInModal()
            24 -> model.loadMemberAttendanceBreakdown(true)
            25 -> model.loadClassrooms()
            26 -> model.closeClassroomSheet()
            else -> model.refreshGroup()
        }
    }
}
