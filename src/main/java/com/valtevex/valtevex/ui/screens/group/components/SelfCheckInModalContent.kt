package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.ui.components.ValtevexCard
import kotlinx.coroutines.CoroutineScope

/**
 * Body of the self check-in dialog: the session, today's status when the member is already
 * recorded, the error if any, then cancel and check in. Checking in hands the chosen type and
 * notes with the selected session to onSubmit, which calls back to close the dialog.
 */
@Composable
internal fun SelfCheckInModalContent(
    modifier: Modifier,
    schedule: GroupSchedule?,
    selectedSchedule: GroupSchedule?,
    attendance: MemberAttendance?,
    onDismiss: () -> Unit,
    attendanceType: AttendanceType,
    notes: String,
    errorMessage: String?,
    scope: CoroutineScope,
    sessionDate: String?,
    memberId: String,
    groupId: String,
    onSubmit: (SelfCheckInResult, () -> Unit) -> Unit,
    isSubmitting: Boolean
) {
    ValtevexCard(
        modifier = modifier.fillMaxWidth().padding(horizontal = 20.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background)
    ) {
        Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Absen Mandiri", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            sessionDate?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
            (selectedSchedule ?: schedule)?.let { with(SelfCheckInModalPreselectedSchedule(it)) { Content() } }
            attendance?.let { with(SelfCheckInTodayStatus(it)) { Content() } }
            errorMessage?.let { with(SelfCheckInErrorMessage(it)) { Content() } }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = onDismiss, modifier = Modifier.weight(1f)) { Text("Batal") }
                Button(
                    onClick = {
                        onSubmit(
                            SelfCheckInResult(
                                attendanceType = attendanceType,
                                notes = notes.ifBlank { null },
                                actualCheckInTime = null,
                                selectedSchedule = selectedSchedule ?: schedule
                            ),
                            onDismiss
                        )
                    },
                    enabled = !isSubmitting && attendance == null && (selectedSchedule ?: schedule) != null,
                    modifier = Modifier.weight(1f)
                ) { Text(attendanceType.getDescription()) }
            }
        }
    }
}
