/*
 * Renders one pending absence request as a card with reject and approve buttons, and sends the
 * chosen review to the repository. Content reads the request to build a title line, a subtitle
 * with the formatted date and an optional reason block, and both buttons call handlers built by
 * absenceRequestAction. Those handlers share the isProcessing state passed in by the caller, so a
 * tap on either button disables both and shows loading on both until the review fails or the
 * caller's refresh removes the card.
 */
package com.valtevex.valtevex.ui.screens.notifications.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.EventBusy
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.repository.AbsencePermissionRepository
import com.valtevex.valtevex.ui.components.ValtevexFlatButton
import com.valtevex.valtevex.shared.model.ReviewAbsencePermissionRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps no state of its own: the processing flag is a MutableState handed in by the caller, and
 * this class reads and writes that same object.
 */
internal class AdminAbsenceRequestCardContent(
    private val request: AbsencePermissionRequest,
    private val userId: String,
    private val coroutineScope: CoroutineScope,
    private val absenceRepository: AbsencePermissionRepository,
    private val onRefresh: () -> Unit,
    private val isProcessing: MutableState<Boolean>
) {

    @Composable
    fun ColumnScope.Content() {
        Column {
            Column(
                modifier = Modifier.padding(20.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Rounded.EventBusy,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.tertiary
                    )
                    Column(modifier = Modifier.weight(1f)) {
                        // Falls back to the literal "Member" when either the member or its display
                        // name is null.
                        val memberName = request.member?.displayName?.capitalize() ?: "Member"
                        val groupName = request.member?.group?.groupName
                        // The group suffix is appended only when a group name exists, giving "name
                        // - group" or just "name".
                        val titleText = buildString {
                            append(memberName)
                            if (groupName != null) {
                                append(" - $groupName")
                            }
                        }
                        Text(
                            text = titleText,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleSmall
                        )
                        // The schedule time is inserted only when present, so the text reads "Izin
                        // tidak hadir - <time> - <date>" or drops the middle part.
                        val bodyText = buildString {
                            append("Izin tidak hadir")
                            val timeLabel = request.schedule?.timeLabel
                            if (timeLabel != null) {
                                append(" - $timeLabel")
                            }
                            append(" - ${formatDateIndonesian(request.absenceDate)}")
                        }
                        Text(
                            text = bodyText,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
                // A blank or whitespace-only reason counts as missing, so the whole Alasan block
                // is left out.
                val reason = request.reason.takeIf { it.isNotBlank() }
                if (reason != null) {
                    Column(verticalArrangement = Arrangement.Top) {
                        Text(
                            text = "Alasan:",
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelSmall
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(text = reason, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
            HorizontalDivider()
            // Only the bottom corners are rounded, so the row's background and ripple are cut to a
            // 28 dp curve at the bottom edge.
            Row(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 28.dp, bottomStart = 28.dp)),
                horizontalArrangement = Arrangement.Start
            ) {
                // isProcessing is not a key because the handler holds the MutableState object
                // itself and reads its current value when tapped; a new handler is built only when
                // the request, user, scope, repository or refresh callback changes.
                val onReject = remember(userId, coroutineScope, absenceRepository, request, onRefresh) {
                    absenceRequestAction(userId, coroutineScope, isProcessing, request, absenceRepository, onRefresh, false)
                }
                // Both buttons read the same flag, so while a review is running both are disabled
                // and both show loading, whichever one was tapped.
                ValtevexFlatButton(text = "Tolak", onClick = onReject, modifier = Modifier.weight(1f), icon = Icons.Rounded.Close, enabled = !isProcessing.value, isLoading = isProcessing.value, containerColor = MaterialTheme.colorScheme.error)
                val onApprove = remember(userId, coroutineScope, absenceRepository, request, onRefresh) {
                    absenceRequestAction(userId, coroutineScope, isProcessing, request, absenceRepository, onRefresh, true)
                }
                ValtevexFlatButton(text = "Setujui", onClick = onApprove, modifier = Modifier.weight(1f), icon = Icons.Rounded.Check, enabled = !isProcessing.value, isLoading = isProcessing.value, containerColor = MaterialTheme.colorScheme.primary)
            }
        }
    }
}

/**
 * Click handler for one review button: with a null or empty userId a tap does nothing. The flag is
 * set before the review and cleared only when it fails, so a reviewed card stays in its
 * processing state until the refresh drops it.
 */
internal fun absenceRequestAction(
    userId: String?,
    scope: CoroutineScope,
    isProcessing: MutableState<Boolean>,
    request: AbsencePermissionRequest,
    absenceRepository: AbsencePermissionRepository,
    onRefresh: () -> Unit,
    approved: Boolean
): () -> Unit = {
    if (!userId.isNullOrEmpty()) {
        // Setting the flag synchronously, before the coroutine starts, lets the next recomposition
        // disable the buttons even before the review call begins.
        isProcessing.value = true
        scope.launch {
            val result = absenceRepository.reviewAbsenceRequest(
                request.requestId,
                ReviewAbsencePermissionRequest(if (approved) "approved" else "rejected", userId, null)
            )
            // Success and failure are tested separately: onRefresh runs only on success, and the
            // reset below runs only when the Result holds an exception.
            if (result.isSuccess) {
                onRefresh()
            }
            // Allow another attempt when the review failed
            if (result.exceptionOrNull() != null) {
                isProcessing.value = false
            }
        }
    }
}

/** "2025-01-05" → "5 Januari 2025"; a date that does not parse is shown as given. */
private fun formatDateIndonesian(date: String): String {
    val months = listOf(
        "Januari", "Februari", "Maret", "April", "Mei", "Juni",
        "Juli", "Agustus", "September", "Oktober", "November", "Desember"
    )
    // Only the first ten characters are parsed, so a timestamp like "2025-01-05T08:30:00" still
    // yields the date; any parse exception is caught and the original string is returned.
    val parsed = runCatching { kotlinx.datetime.LocalDate.parse(date.take(10)) }.getOrNull() ?: return date
    // Month ordinal is zero-based, so January (ordinal 0) picks "Januari" from the list.
    return "${parsed.day} ${months[parsed.month.ordinal]} ${parsed.year}"
}
