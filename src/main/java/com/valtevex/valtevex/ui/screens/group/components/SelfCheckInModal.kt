/*
 * Shows a full-width dialog in which a member checks in to a group session. SelfCheckInModal keeps
 * the form state (attendance type, notes, chosen schedule, submitting flag and error message) in
 * remembered Compose state. It passes that state and the caller's inputs to
 * SelfCheckInModalContent. The caller's onSubmit receives a SelfCheckInResult together with a
 * completion callback. AttendanceTypeCard draws one attendance option as a tappable card, styling
 * it with the type's own colors and a check mark when selected.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.valtevex.valtevex.shared.model.AbsencePermissionStatus
import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.theme.getColors
import com.valtevex.valtevex.ui.theme.icon

/**
 * Value handed to onSubmit; the three trailing fields default to false or null, so a plain direct
 * check-in needs only the type, notes and check-in time.
 */
data class SelfCheckInResult(
    val attendanceType: AttendanceType,
    val notes: String?,
    val actualCheckInTime: String?,
    val createRequest: Boolean = false,  // Whether to create a permission request instead of direct check-in
    val selectedSchedule: GroupSchedule? = null,  // Selected schedule for check-in
    val existingAbsenceRequestId: String? = null  // Existing absence request ID if late messaging
)

/**
 * The dialog closes through onDismiss both on back press and on a tap outside, so the caller
 * decides whether the modal actually leaves the screen.
 */
@Composable
fun SelfCheckInModal(
    groupId: String,
    memberId: String,
    sessionDate: String?,
    attendance: MemberAttendance?,
    activeSchedules: List<com.valtevex.valtevex.shared.model.GroupSchedule>,
    schedule: com.valtevex.valtevex.shared.model.GroupSchedule?,
    onDismiss: () -> Unit,
    onSubmit: (SelfCheckInResult, () -> Unit) -> Unit,
    modifier: Modifier = Modifier
) {
    // State for attendance type
    var attendanceType by remember { mutableStateOf(AttendanceType.PRESENT) }
    // State for notes
    var notes by remember { mutableStateOf("") }
    // State for selected schedule - initialize with the passed schedule
    var selectedSchedule by remember(schedule) { mutableStateOf<com.valtevex.valtevex.shared.model.GroupSchedule?>(schedule) }
    // State for submitting
    var isSubmitting by remember { mutableStateOf(false) }
    // State for an error message
    var errorMessage by remember { mutableStateOf<String?>(null) }

    /**
     * Coroutines launched in this scope are cancelled when the modal leaves composition, so work
     * the content starts with it does not outlive the dialog.
     */
    val scope = rememberCoroutineScope()
    /**
     * An empty activeSchedules list makes this false, which alone turns the logged enable
     * condition false.
     */
    val hasSchedules = activeSchedules.isNotEmpty()
    // No existing absence request is looked up here
    val existingAbsenceStatus: AbsencePermissionStatus? = null

    // Debug logs for button enable logic
    LaunchedEffect(isSubmitting, hasSchedules, selectedSchedule, existingAbsenceStatus) {
        // The block reruns only when one of its four keys changes; activeSchedules is not a key,
        // so a new list with the same emptiness prints nothing new.
        println("🔘 Button enabled check:")
        println("   isSubmitting = $isSubmitting")
        println("   hasSchedules = $hasSchedules (${activeSchedules.size} schedules)")
        println("   selectedSchedule = ${selectedSchedule?.scheduleId}")
        println("   existingAbsenceRequest = $existingAbsenceStatus")
        // Example: not submitting, two schedules, a selected schedule and a null status gives true
        // && true && true && (null != PENDING) = true; starting a submit flips it to false.
        println("   ENABLED = ${!isSubmitting && hasSchedules && selectedSchedule != null && existingAbsenceStatus != AbsencePermissionStatus.PENDING}")
    }

    // Summary of the active schedules (not displayed)
    val scheduleSummary = if (hasSchedules) {
        // One schedule yields its timeLabel; three yield "3".
        if (activeSchedules.size == 1) activeSchedules.first().timeLabel else activeSchedules.size.toString()
    } else {
        null
    }

    /**
     * usePlatformDefaultWidth = false removes the platform's dialog width limit, so the width
     * comes from the modifier passed in.
     */
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // The current state values are read here and passed down, so any change to them recomposes
        // this call with fresh values.
        SelfCheckInModalContent(
            modifier = modifier,
            schedule = schedule,
            selectedSchedule = selectedSchedule,
            attendance = attendance,
            onDismiss = onDismiss,
            attendanceType = attendanceType,
            notes = notes,
            errorMessage = errorMessage,
            scope = scope,
            sessionDate = sessionDate,
            memberId = memberId,
            groupId = groupId,
            onSubmit = onSubmit,
            isSubmitting = isSubmitting,
        )
    }

}

/**
 * Card for a single attendance option; the caller supplies selection and click handling, and the
 * card holds no state of its own.
 */
@Composable
private fun AttendanceTypeCard(
    type: AttendanceType,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val icon = type.icon()
    val colors = type.getColors()
    
    // Selected cards take the type's own container color; unselected cards share the theme surface
    // variant, so only the chosen one stands out.
    val containerColor = if (isSelected) {
        colors.containerColor
    } else {
        MaterialTheme.colorScheme.surfaceVariant
    }
    
    val contentColor = if (isSelected) {
        colors.contentColor
    } else {
        MaterialTheme.colorScheme.onSurface
    }
    
    ValtevexCard(
        modifier = modifier.fillMaxWidth(),
        onClick = onClick,
        colors = CardDefaults.cardColors(
            containerColor = containerColor,
            contentColor = contentColor
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // No content description because the Text beside it already names the option.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = contentColor
            )
            
            Text(
                text = type.getDescription(),
                color = contentColor,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                style = MaterialTheme.typography.bodyLarge
            )
            
            // The weighted spacer takes all leftover width, pushing the check mark to the far
            // edge.
            Spacer(modifier = Modifier.weight(1f))
            
            // The check mark is drawn only for the selected card, and its "Selected" description
            // lets screen readers announce the choice.
            if (isSelected) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = "Selected",
                    modifier = Modifier.size(20.dp),
                    tint = contentColor
                )
            }
        }
    }
}
