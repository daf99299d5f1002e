/*
 * Bundles everything the today-attendance sheet needs into one ColumnScope composable, so a
 * sheet's body slot takes a single lambda instead of ten arguments. The lambda passes each field,
 * in declaration order, to TodayAttendanceBottomSheetContent.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberAttendance
import kotlinx.datetime.LocalDate

// Body slot of the bottom sheet, showing today's attendance content.
private class TodayAttendanceBottomSheetBody(
    val groupId: String,
    val currentMember: Member?,
    val isAdmin: Boolean,
    val onCheckIn: (String, String) -> Unit,
    val onRequestAbsence: (String) -> Unit,
    val getActiveSchedulesForDay: suspend (LocalDate) -> Result<List<GroupSchedule>>,
    val getAttendanceByScheduleAndDate: suspend (String, String, LocalDate) -> Result<MemberAttendance?>,
    val getAbsenceRequestByScheduleAndDate: suspend (String, String, LocalDate) -> Result<AbsencePermissionRequest?>,
    val refreshTrigger: Long,
    val onDismiss: () -> Unit
) {
    /**
     * Every field is a val, so this lambda always renders with the values given at construction. A
     * new refreshTrigger or member reaches the content only through a new instance.
     */
    val content: @Composable ColumnScope.() -> Unit = {
        TodayAttendanceBottomSheetContent(groupId, currentMember, isAdmin, onCheckIn, onRequestAbsence, getActiveSchedulesForDay, getAttendanceByScheduleAndDate, getAbsenceRequestByScheduleAndDate, refreshTrigger, onDismiss)
    }
}
