/*
 * Acts as a member row's click handler: it selects the member and fills the type and footnote
 * fields from that member's existing attendance, or from defaults.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberAttendance

/**
 * Implementing the function type lets an instance be passed wherever a no-argument callback is
 * expected.
 */
internal class SelectMemberAttendance(
    private val member: Member,
    private val attendance: MemberAttendance?,
    private val scope: LazyItemScope,
    private val selectedMember: MutableState<Member?>,
    private val selectedType: MutableState<AttendanceType>,
    private val footnote: MutableState<String>
) : ((() -> Unit)) {

    override fun invoke() {
        selectedMember.value = member
        if (attendance != null) {
            // A record with no type falls back to PRESENT and one with no footnote falls back to
            // empty text, the same defaults used when there is no record.
            selectedType.value = attendance.attendanceType ?: AttendanceType.PRESENT
            footnote.value = attendance.footnote ?: ""
        } else {
            selectedType.value = AttendanceType.PRESENT
            footnote.value = ""
        }
    }
}
