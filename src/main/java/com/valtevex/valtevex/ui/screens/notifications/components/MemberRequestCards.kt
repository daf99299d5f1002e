/*
 * Shows cards for the user's own requests: an absence permission, a classroom join and a member
 * join. Each card turns the request's status into a color, a label and an icon, and passes them to
 * AbsenceStatusRow. Approved and rejected each get their own style, and any other status is shown
 * as waiting. While a request is pending, every card runs the same cancel flow. A tap sets a
 * remembered isProcessing flag, then a coroutine calls the matching GroupRepository cancel method,
 * and success is reported to the caller through onAction.
 */
package com.valtevex.valtevex.ui.screens.notifications.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.AbsencePermissionStatus
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequest
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexFlatButton
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * The user's own absence request: the group, session and date it is for, its status and, while
 * pending, a cancel action (NavHostLambda29 case 11).
 */
@Composable
fun MyAbsenceRequestCard(
    request: AbsencePermissionRequest,
    onAction: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The repository comes from Koin on each composition. The scope is tied to this card's place
    // in the composition, so a cancel call still running is cancelled if the card leaves.
    val repository: GroupRepository = koinInject()
    val scope = rememberCoroutineScope()
    var isProcessing by remember { mutableStateOf(false) }

    // The status maps to a style in three branches: APPROVED gives primary, REJECTED gives error,
    // and PENDING or any other value falls to secondary, with the waiting text and the clock icon.
    val statusColor = when(request.status) {
        AbsencePermissionStatus.APPROVED -> MaterialTheme.colorScheme.primary
        AbsencePermissionStatus.REJECTED -> MaterialTheme.colorScheme.error
        else -> MaterialTheme.colorScheme.secondary
    }
    val statusText = when(request.status) {
        AbsencePermissionStatus.APPROVED -> "Disetujui"
        AbsencePermissionStatus.REJECTED -> "Ditolak"
        else -> "Menunggu"
    }
    val statusIcon = when(request.status) {
        AbsencePermissionStatus.APPROVED -> Icons.Rounded.CheckCircle
        AbsencePermissionStatus.REJECTED -> Icons.Rounded.Cancel
        else -> Icons.Rounded.Schedule
    }

    // The groups are collected as state, so the group name appears or changes as soon as
    // GroupRoleManager emits a new list. If no group matches request.groupId, groupName is null.
    val groups by koinInject<GroupRoleManager>().groups.collectAsState()
    val groupName = groups.find { it.groupId == request.groupId }?.groupName
    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        // listOfNotNull drops missing parts before joining. A request with a group name and a date
        // but no schedule reads as the group name, a bullet and the date, and a request with none
        // of them gives an empty subject.
        RequestSubject(
            "Izin tidak hadir",
            listOfNotNull(groupName, request.schedule?.timeLabel, request.absenceDate).joinToString(" • ")
        )
        AbsenceStatusRow(statusIcon, statusColor, statusText)
        if (request.status == AbsencePermissionStatus.PENDING) {
            CancelRequestButton(isProcessing) {
                isProcessing = true
                scope.launch {
                    // On failure the flag drops back and the button can be tapped again; no error
                    // is shown to the user here.
                    val result = repository.cancelAbsenceRequest(request.requestId)
                    if (result.isSuccess) onAction() else isProcessing = false
                }
            }
        }
    }
}

/** The user's own classroom join request: which classroom to which group, status, cancel (case 12). */
@Composable
fun MyClassroomJoinRequestCard(
    request: ClassroomJoinRequest,
    onAction: () -> Unit,
    modifier: Modifier = Modifier
) {
    val repository: GroupRepository = koinInject()
    val scope = rememberCoroutineScope()
    var isProcessing by remember { mutableStateOf(false) }

    // The status is compared through its enum constant's name in lower case, so a constant named
    // APPROVED matches "approved". Any constant not named approved or rejected is styled as
    // waiting.
    val statusColor = when(request.status.name.lowercase()) {
        "approved" -> MaterialTheme.colorScheme.primary
        "rejected" -> MaterialTheme.colorScheme.error
        else -> MaterialTheme.colorScheme.secondary
    }
    val statusText = when(request.status.name.lowercase()) {
        "approved" -> "Disetujui"
        "rejected" -> "Ditolak"
        else -> "Menunggu"
    }
    val statusIcon = when(request.status.name.lowercase()) {
        "approved" -> Icons.Rounded.CheckCircle
        "rejected" -> Icons.Rounded.Cancel
        else -> Icons.Rounded.Schedule
    }

    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        // With both names present this reads as classroom, arrow, group. If one is null, only the
        // other is shown, with no arrow.
        RequestSubject(
            "Gabung kelas ke grup",
            listOfNotNull(request.classroom?.name, request.group?.groupName).joinToString(" → ")
        )
        AbsenceStatusRow(statusIcon, statusColor, statusText)
        if (request.status.name.lowercase() == "pending") {
            CancelRequestButton(isProcessing) {
                isProcessing = true
                scope.launch {
                    val result = repository.cancelClassroomJoinRequest(request.requestId)
                    if (result.isSuccess) onAction() else isProcessing = false
                }
            }
        }
    }
}

/**
 * Same status styling and cancel flow as the other cards, but the status is a raw string and no
 * subject line is drawn, only the status row and the button.
 */
@Composable
fun MyMemberJoinRequestCard(
    request: GroupMemberJoinRequest,
    onAction: () -> Unit,
    modifier: Modifier = Modifier
) {
    val repository: GroupRepository = koinInject()
    val scope = rememberCoroutineScope()
    var isProcessing by remember { mutableStateOf(false) }

    // Lowercasing makes the match case-insensitive, so "APPROVED" and "Approved" both count as
    // approved. An empty or unknown string is styled as waiting.
    val statusColor = when(request.status.lowercase()) {
        "approved" -> MaterialTheme.colorScheme.primary
        "rejected" -> MaterialTheme.colorScheme.error
        else -> MaterialTheme.colorScheme.secondary
    }
    val statusText = when(request.status.lowercase()) {
        "approved" -> "Disetujui"
        "rejected" -> "Ditolak"
        else -> "Menunggu"
    }
    val statusIcon = when(request.status.lowercase()) {
        "approved" -> Icons.Rounded.CheckCircle
        "rejected" -> Icons.Rounded.Cancel
        else -> Icons.Rounded.Schedule
    }

    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        AbsenceStatusRow(statusIcon, statusColor, statusText)
        // A pending request can be withdrawn (NavHostLambda29 case 13): on success the card leaves
        // through onAction; only a failure lowers the flag.
        if (request.status.lowercase() == "pending") {
            CancelRequestButton(isProcessing) {
                isProcessing = true
                scope.launch {
                    val result = repository.cancelJoinRequest(request.requestId)
                    if (result.isSuccess) {
                        onAction()
                    } else {
                        isProcessing = false
                    }
                }
            }
        }
    }
}

/** What a request of the user's is about: its kind and what it names. */
@Composable
private fun RequestSubject(kind: String, subject: String) {
    // Only the top gets 12 dp of vertical padding, because the status row below adds its own 6 dp,
    // so the two read as one block.
    Column(modifier = Modifier.padding(start = 12.dp, end = 12.dp, top = 12.dp)) {
        Text(kind, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(subject, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Withdraws a pending request of the user's: on success the card leaves through onAction; only a
 * failure lowers the processing flag.
 */
@Composable
private fun CancelRequestButton(isProcessing: Boolean, onClick: () -> Unit) {
    // While isProcessing is true, the button is passed enabled false and isLoading true. Its label
    // and error tint stay the same in both states.
    ValtevexFlatButton(
        text = "Batalkan Permintaan",
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        icon = Icons.Rounded.Close,
        enabled = !isProcessing,
        isLoading = isProcessing,
        contentColor = MaterialTheme.colorScheme.error
    )
}
