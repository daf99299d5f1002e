/*
 * Sends one absence permission request for a member's scheduled date and updates the caller's
 * Compose state around it. It raises the submitting flag, builds the request from the chosen type
 * and reason, and awaits the supplied submit callback. On success it shows a message, pauses, then
 * dismisses; on failure it shows the error text.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.CreateAbsencePermissionRequest
import com.valtevex.valtevex.shared.model.GroupSchedule
import kotlinx.coroutines.delay
import kotlinx.datetime.LocalDate
import kotlin.time.Clock

internal suspend fun submitAbsencePermissionRequest(
    memberId: String,
    groupId: String,
    schedule: GroupSchedule,
    absenceDate: LocalDate,
    onSubmit: suspend (CreateAbsencePermissionRequest) -> Result<AbsencePermissionRequest>,
    isSubmitting: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    selectedType: MutableState<AttendanceType>,
    reason: MutableState<String>,
    onDismiss: () -> Unit,
    successMessage: MutableState<String?>
) {
    // Raising the flag before the await lets the UI block repeat submissions, and clearing
    // errorMessage drops any earlier failure text.
    isSubmitting.value = true
    errorMessage.value = null

    // Arguments: id, member, group, schedule, date, attendance type, reason, creation time
    val request = CreateAbsencePermissionRequest(
        "",
        memberId,
        groupId,
        schedule.scheduleId,
        absenceDate.toString(),
        selectedType.value.name.lowercase(),
        reason.value.orEmpty(),
        Clock.System.now(),
    )

    // The request carries the type as its lowercased enum name and the date in ISO form, for
    // example 2024-05-01.
    val result = onSubmit(request)
    if (result.isSuccess) {
        successMessage.value = "✅ Permintaan berhasil dikirim ke admin"
        // The 1.5-second pause keeps the success message visible before onDismiss closes the view.
        delay(1500)
        onDismiss()
    } else {
        // A fixed message is used when the failure has no exception message.
        errorMessage.value = result.exceptionOrNull()?.message ?: "Gagal mengirim permintaan"
    }
    isSubmitting.value = false
}
