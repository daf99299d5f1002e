/*
 * Renders the body of a modal for asking leave from a group schedule, from state the caller owns.
 * The constructor takes the caller's MutableState holders along with fixed values and callbacks.
 * Content() then reads and writes those holders directly, so typing, type choice and submit
 * progress reach the caller without extra callbacks. When an attendance record already exists,
 * only that record and a close button are shown. Otherwise a form collects a leave type and a
 * reason and hands them to AbsencePermissionSubmitAction, which also receives the coroutine scope,
 * the IDs and onSubmit.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.CreateAbsencePermissionRequest
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexTextField
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.LocalDate

/**
 * Every field is supplied by the caller and none is created here. isReasonValid is a plain
 * Boolean, so it only changes when the caller rebuilds this object with a new value. The
 * MutableState fields are shared with the caller, which therefore sees every change made by the
 * form.
 */
class AbsencePermissionRequestModalContent(
    private val existingAttendance: MemberAttendance?,
    private val onDismiss: () -> Unit,
    private val isReasonValid: Boolean,
    private val schedule: GroupSchedule,
    private val absenceDate: LocalDate,
    private val selectedType: MutableState<AttendanceType>,
    private val isSubmitting: MutableState<Boolean>,
    private val reason: MutableState<String>,
    private val errorMessage: MutableState<String?>,
    private val successMessage: MutableState<String?>,
    private val coroutineScope: CoroutineScope,
    private val memberId: String,
    private val groupId: String,
    private val onSubmit: suspend (CreateAbsencePermissionRequest) -> Result<AbsencePermissionRequest>
) {
    /**
     * Draws either the read-only existing-attendance view or the request form, depending on
     * whether existingAttendance is null. It reads isSubmitting, selectedType, reason,
     * successMessage and errorMessage, so any change to them recomposes the affected parts.
     */
    @Composable
    fun Content() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The header row puts the title block on the left and the close button on the right,
            // both vertically centred.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(
                        text = "Ajukan Izin Tidak Hadir",
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "Permintaan akan dikirim ke admin",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }

                // The header close button is not tied to isSubmitting, so it stays clickable
                // during a submit, unlike the Cancel button below.
                ValtevexCloseButton(onClick = onDismiss)
            }

            HorizontalDivider()

            // A non-null existing attendance replaces the whole form, so no new request can be
            // started from this modal for that date.
            if (existingAttendance != null) {
                ValtevexCard(
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.errorContainer
                    )
                ) {
                    AbsencePermissionAttendanceContent(existingAttendance = existingAttendance)
                }

                // In the existing-attendance case this full-width button is the only action, and
                // it just calls onDismiss.
                ValtevexButton(
                    text = "Tutup",
                    onClick = onDismiss,
                    modifier = Modifier.fillMaxWidth()
                )
            } else {
                // The form starts with a summary of the schedule and the absence date the request
                // refers to.
                ValtevexCard(
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.background
                    )
                ) {
                    AbsencePermissionScheduleContent(
                        schedule = schedule,
                        absenceDate = absenceDate
                    )
                }

                Text(
                    text = "Jenis Izin",
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold
                )

                // The two type cards act as a single-choice group. Clicking one writes its type
                // into selectedType, and the other card then compares unequal and shows as
                // unselected.
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Both cards are disabled while isSubmitting is true, so the chosen type
                    // cannot change mid-request.
                    AttendanceTypeCard(
                        type = AttendanceType.SICK_LEAVE,
                        isSelected = selectedType.value == AttendanceType.SICK_LEAVE,
                        onClick = { selectedType.value = AttendanceType.SICK_LEAVE },
                        enabled = !isSubmitting.value
                    )

                    AttendanceTypeCard(
                        type = AttendanceType.PERSONAL_LEAVE,
                        isSelected = selectedType.value == AttendanceType.PERSONAL_LEAVE,
                        onClick = { selectedType.value = AttendanceType.PERSONAL_LEAVE },
                        enabled = !isSubmitting.value
                    )
                }

                // Each edit stores the new text and clears errorMessage, so an earlier failure
                // message disappears as soon as the user types. The error styling follows the
                // caller-provided isReasonValid, not the text itself. The counter shows the raw
                // length against 10, for example "7/10 karakter" for a seven-character reason.
                ValtevexTextField(
                    value = reason.value,
                    onValueChange = {
                        reason.value = it
                        errorMessage.value = null
                    },
                    label = "Alasan (Minimal 10 karakter)",
                    placeholder = "Jelaskan alasan Anda tidak dapat hadir...",
                    leadingIcon = Icons.Rounded.Edit,
                    isError = !isReasonValid,
                    supportingText = "${reason.value.length}/10 karakter",
                    maxLines = 5,
                    enabled = !isSubmitting.value
                )

                // The success card and the error card below are independent null checks, so both
                // appear at once if both messages are set.
                successMessage.value?.let { message ->
                    Card(
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.background
                        )
                    ) {
                        AbsencePermissionSuccessContent(message = message)
                    }
                }

                // This card shows whatever text is in errorMessage until it is set back to null,
                // for example by the reason field's onValueChange.
                errorMessage.value?.let { message ->
                    Card(
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.errorContainer
                        )
                    ) {
                        AbsencePermissionErrorContent(message = message)
                    }
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Cancel shares its weight of 1f with the send button, so the two split the
                    // row's width equally. It is disabled during submission.
                    OutlinedButton(
                        onClick = onDismiss,
                        enabled = !isSubmitting.value,
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(24.dp)
                    ) {
                        AbsencePermissionCancelLabel()
                    }

                    // The label switches to "Mengirim..." while submitting. The button is enabled
                    // only when nothing is in flight and isReasonValid is true, which blocks
                    // repeat sends during a pending request.
                    ValtevexButton(
                        text = if (isSubmitting.value) "Mengirim..." else "Kirim",
                        onClick = remember(
                            isReasonValid,
                            coroutineScope,
                            memberId,
                            groupId,
                            schedule,
                            absenceDate,
                            onSubmit,
                            onDismiss
                        ) {
                            // The handler is remembered and rebuilt only when one of the listed
                            // keys changes. The MutableState holders are not keys because they are
                            // passed as holders rather than values, so a remembered action is not
                            // bound to the values they held when it was built.
                            AbsencePermissionSubmitAction(
                                isReasonValid = isReasonValid,
                                coroutineScope = coroutineScope,
                                errorMessage = errorMessage,
                                memberId = memberId,
                                groupId = groupId,
                                schedule = schedule,
                                absenceDate = absenceDate,
                                onSubmit = onSubmit,
                                isSubmitting = isSubmitting,
                                selectedType = selectedType,
                                reason = reason,
                                onDismiss = onDismiss,
                                successMessage = successMessage
                            )
                        },
                        leadingIcon = Icons.AutoMirrored.Rounded.Send,
                        enabled = !isSubmitting.value && isReasonValid,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}
