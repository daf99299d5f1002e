/*
 * Renders the body of a classroom join-request card: a header with the classroom name, the target
 * group and a tinted status badge, followed by a cancel action only while the request is pending.
 * The caller supplies the status colour, icon and text, plus the coroutine scope, repository,
 * refresh callback and a shared processing flag. Tapping cancel sets the flag, asks the repository
 * to cancel the request by its id, clears the flag and then calls onRefresh so the caller can
 * reload the list. The flag also drives the button's enabled and loading arguments.
 */
package com.valtevex.valtevex.ui.screens.notifications.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.School
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.ui.components.ValtevexFlatButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * statusColor is turned into a ULong and passed to Compose's packed-value Color constructor, so it
 * must hold a packed Compose colour, not a plain ARGB int.
 */
@Composable
fun ColumnScope.JoinRequestCardContent(
    request: ClassroomJoinRequest,
    statusColor: Long,
    statusIcon: ImageVector,
    statusText: String,
    coroutineScope: CoroutineScope,
    groupRepository: GroupRepository,
    onRefresh: () -> Unit,
    isProcessing: MutableState<Boolean>
) {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Top Row: Icon, Title, Subtitle, Status Badge
            Column(
                modifier = Modifier.padding(20.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(modifier = Modifier, horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(imageVector = Icons.Rounded.School, contentDescription = null, modifier = Modifier.size(24.dp), tint = MaterialTheme.colorScheme.secondary)
                    // weight(1f) gives the text column all width left after the icon and badge,
                    // which keeps the badge pushed to the row's end even with long names.
                    Column(modifier = Modifier.weight(1.0f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        val classroom = request.classroom

                        // A null classroom shows the fallback label "Kelas" instead of failing.
                        Text(text = classroom?.name ?: "Kelas", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
                        val group = request.group

                        // A null group shows the generic word "grup" in the subtitle.
                        val subtitle = "Permintaan join ke ${group?.groupName ?: "grup"}"
                        Text(text = subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    }

                    // Status Badge
                    Surface(shape = RoundedCornerShape(100), color = Color(statusColor.toULong()).copy(alpha = 0.15f)) {
                        Row(modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                            // The badge background uses the same colour at 15% alpha, while the
                            // icon and text use it at full strength.
                            val iconTint = Color(statusColor.toULong())

                            Icon(imageVector = statusIcon, contentDescription = null, modifier = Modifier.size(16.dp), tint = iconTint)
                            val textColor = Color(statusColor.toULong())

                            Text(text = statusText, color = textColor, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
                        }
                    }
                }
            }

            // Action button for Pending
            val statusName = request.status.name

            // The enum name is lower-cased before comparing, so PENDING and Pending both match;
            // any other status renders neither the divider nor the button.
            if (statusName.lowercase() == "pending") {
                HorizontalDivider()
                // Only the bottom corners are rounded, at 28dp, so the button's content is clipped
                // to that curve along the card's lower edge.
                Row(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(0.dp, 0.dp, 28.dp, 28.dp)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The lambda is rebuilt only when one of these keys changes, which gives the
                    // button the same onClick instance across recompositions.
                    val onCancel = remember(coroutineScope, groupRepository, request, onRefresh) {
                        {
                            coroutineScope.launch {
                                // The flag is set before the suspending call, so the button is
                                // disabled and loading for the whole cancel request.
                                isProcessing.value = true
                                groupRepository.cancelClassroomJoinRequest(request.requestId)
                                isProcessing.value = false
                                // The refresh runs only after the cancel call has returned and the
                                // flag has been cleared.
                                onRefresh()
                            }
                            // Ending with Unit makes the lambda's type () -> Unit instead of
                            // returning the Job from launch.
                            Unit
                        }
                    }

                    // Both enabled and isLoading read the same flag, so the button cannot be
                    // tapped again while a cancel is in progress.
                    ValtevexFlatButton(
                        text = "Batalkan Permintaan",
                        onClick = onCancel,
                        modifier = Modifier.fillMaxWidth(),
                        icon = Icons.Rounded.Close,
                        enabled = !isProcessing.value,
                        isLoading = isProcessing.value,
                        contentColor = MaterialTheme.colorScheme.error
                    )
                }
            }
    }
}
