/*
 * Wraps the self check-in form in a padded card and passes every parameter except modifier, in
 * order, to SelfCheckInModalCardContent. The MutableState holders, the coroutine scope and the
 * suspend onCheckIn callback go through unchanged, so the content works on state the caller
 * supplies.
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

import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.ui.components.ValtevexCard

import kotlinx.coroutines.CoroutineScope

// Full-width card with the background colour that hosts the self check-in form.
@Composable
fun SelfCheckInModalCard(
    modifier: Modifier,
    preselectedSchedule: GroupSchedule?,
    selectedSchedule: MutableState<GroupSchedule?>,
    todayAttendance: MemberAttendance?,
    onDismiss: () -> Unit,
    selectedType: MutableState<String?>,
    footnote: MutableState<String?>,
    errorMessage: MutableState<String?>,
    coroutineScope: CoroutineScope,
    userId: String?,
    memberId: String,
    groupId: String,
    onCheckIn: suspend (MemberAttendance) -> Unit,
    isSubmitting: MutableState<Boolean>
) {
    // Chained after the caller's modifier, so anything it carries comes first, then the card fills
    // the width with a 20 dp inset on each side.
    val cardModifier = modifier.fillMaxWidth().padding(horizontal = 20.dp)

    // The content lambda forwards the other thirteen parameters by position, so a change to the
    // content's parameter order must be matched in this call.
    ValtevexCard(
        modifier = cardModifier,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.background
        ),
        content = {
            SelfCheckInModalCardContent(preselectedSchedule, selectedSchedule, todayAttendance, onDismiss, selectedType, footnote, errorMessage, coroutineScope, userId, memberId, groupId, onCheckIn, isSubmitting)
        }
    )
}
