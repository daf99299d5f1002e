/*
 * Wraps the group absence-request form in a full-width card for use on the educator screens. An
 * instance is itself a composable function value. Calling it draws the card and forwards all state
 * holders, the scope, the ids and the submit callback into the form body, so that state stays
 * owned by whoever built the instance.
 */
package com.valtevex.valtevex.ui.screens.educator

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.CreateAbsencePermissionRequest
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.screens.group.components.AbsencePermissionRequestModalBody

import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.LocalDate

/**
 * Card wrapper of the group absence-request sheet, filling the width with 20dp side padding.
 * Every constructor argument is handed unchanged to AbsencePermissionRequestModalBody.
 */
class EducatorProfileCardContent(
    private val modifier: Modifier,
    private val attendance: MemberAttendance?,
    private val onNavigateBack: () -> Unit,
    private val isReasonValid: Boolean,
    private val schedule: GroupSchedule,
    private val date: LocalDate,
    private val selectedType: MutableState<AttendanceType>,
    private val isSubmitting: MutableState<Boolean>,
    private val reason: MutableState<String>,
    private val errorMessage: MutableState<String?>,
    private val successMessage: MutableState<String?>,
    private val coroutineScope: CoroutineScope,
    private val memberId: String,
    private val groupId: String,
    private val onSubmit: suspend (CreateAbsencePermissionRequest) -> Result<AbsencePermissionRequest>
) : @Composable () -> Unit {
    /**
     * Reads only its own fields, so what recomposes here depends on which forwarded MutableState
     * holders the body reads.
     */
    @Composable
    override fun invoke() {
        // The caller's modifier comes first in the chain, then width fill and 20dp horizontal
        // padding, so the padding sits inside any size or offset the caller already set.
        ValtevexCard(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.background
            )
        ) {
            // Arguments are positional and bind by order, so reordering either side changes which
            // value lands where. The state holders are passed as holders, not values, so anything
            // the body writes to them reaches the caller.
            AbsencePermissionRequestModalBody(
                attendance,
                onNavigateBack,
                isReasonValid,
                schedule,
                date,
                selectedType,
                isSubmitting,
                reason,
                errorMessage,
                successMessage,
                coroutineScope,
                memberId,
                groupId,
                onSubmit
            )
        }
    }
}
