/*
 * Wraps the admin attendance editor in a full-width card with the theme's background color, then
 * passes every piece of state and every callback unchanged to AdminAttendanceCardBody. The class
 * keeps no state of its own. The MutableState holders belong to the caller and are handed on as
 * the same objects, so whatever the body reads or writes through them is shared with whoever built
 * this instance. Content must be called from a composable context.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.ui.components.ValtevexCard

import kotlinx.coroutines.CoroutineScope

/**
 * Admin attendance management card content.
 */
class AdminAttendanceManagementSheetContent(
  private val member: Member,
  private val attendance: MemberAttendance?,
  private val selectedScheduleState: MutableState<GroupSchedule?>,
  private val selectedMemberState: MutableState<Member?>,
  private val selectedTypeState: MutableState<AttendanceType?>,
  private val footnoteState: MutableState<String>,
  private val errorMessageState: MutableState<String?>,
  private val isSubmittingState: MutableState<Boolean>,
  private val memberAttendancesState: MutableState<List<MemberAttendance>>,
  private val selectedDateState: MutableState<String?>,
  private val groupId: String,
  private val currentUserId: String,
  private val onCheckIn: (String, AttendanceType?) -> Unit,
  private val onUpdateAttendance: (MemberAttendance, AttendanceType, String?) -> Unit,
  private val coroutineScope: CoroutineScope
) {

    /**
     * Constructor values are fixed, so each recomposition draws the same member and attendance
     * record; showing a different one needs a new instance.
     */
    @Composable
    fun Content() {
        // The 20.dp horizontal padding insets the card from the sheet edges, and fillMaxWidth
        // stretches it across the remaining width.
        ValtevexCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.background
            )
        ){
            // Arguments are forwarded by name in one-to-one pairs, so a new constructor parameter
            // needs a matching argument here too.
            AdminAttendanceCardBody(
                selectedScheduleState = selectedScheduleState,
                selectedMemberState = selectedMemberState,
                selectedTypeState = selectedTypeState,
                footnoteState = footnoteState,
                errorMessageState = errorMessageState,
                isSubmittingState = isSubmittingState,
                memberAttendancesState = memberAttendancesState,
                selectedDateState = selectedDateState,
                member = member,
                attendance = attendance,
                groupId = groupId,
                currentUserId = currentUserId,
                onCheckIn = onCheckIn,
                onUpdateAttendance = onUpdateAttendance,
                coroutineScope = coroutineScope
            )
        }
    }
}
