/*
 * Renders the body of a notification card in which a group admin reviews a pending member join
 * request: a header naming the requester and group, an optional join message, then a divider above
 * a row with a reject and an approve button. Both buttons take their click handlers from
 * memberJoinRequestAction, built with the same arguments except the accepted flag. They also share
 * the caller-owned isProcessing state, so whenever it is true both buttons are disabled and show
 * loading.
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
import androidx.compose.material.icons.rounded.PersonAdd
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
import com.valtevex.valtevex.di.memberJoinRequestAction
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.ui.components.ValtevexFlatButton
import kotlinx.coroutines.CoroutineScope

/**
 * Declared on ColumnScope, so it can only be placed inside a caller's Column. The caller owns
 * isProcessing and the refresh callback, and this function passes both into each button's action.
 */
@Composable
internal fun ColumnScope.AdminMemberJoinRequestCardContent(
    request: GroupMemberJoinRequestWithUser,
    userId: String,
    coroutineScope: CoroutineScope,
    groupRepository: GroupRepository,
    onRefresh: () -> Unit,
    isProcessing: MutableState<Boolean>,
) {
    Column {
        Column(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is decorative, so it has no content description; the texts beside it
                // carry the meaning.
                Icon(
                    Icons.Rounded.PersonAdd,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
                // Weight 1f gives this column the row width left after the 24dp icon and the 12dp
                // gap, so long names stay inside the row instead of pushing past it.
                Column(
                    modifier = Modifier.weight(1f),
                ) {
                    Text(
                        buildString {
                            // For example, full name "Ana" with group "Kopi" gives "Ana - Kopi";
                            // with both null it reads just "User", and a null group drops the
                            // separator.
                            append(request.userFullName ?: "User")
                            request.groupName?.let { groupName ->
                                append(" - ")
                                append(groupName)
                            }
                        },
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    Text(
                        "Ingin bergabung ke grup",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }

            // The message section appears only for a non-null message with at least one
            // non-whitespace character; an empty or all-space message shows nothing.
            request.message?.takeIf { it.isNotBlank() }?.let { joinMessage ->
                Column(
                    modifier = Modifier
                ) {
                    Text(
                        "Pesan:",
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        joinMessage,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }

        HorizontalDivider()

        // Clipping the bottom corners to 28dp rounds the buttons' colored backgrounds at the
        // bottom edge instead of leaving them square.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(bottomStart = 28.dp, bottomEnd = 28.dp)),
        ) {
            ValtevexFlatButton(
                text = "Tolak",
                onClick =
                    remember(userId, coroutineScope, groupRepository, request, onRefresh) {
                        // The result is used directly as onClick, so this call only builds the
                        // handler during composition. The reject or accept work runs only when the
                        // button is clicked.
                        memberJoinRequestAction(
                            userId = userId,
                            coroutineScope = coroutineScope,
                            isProcessing = isProcessing,
                            groupRepository = groupRepository,
                            groupRequest = request,
                            onDataRefreshed = onRefresh,
                            accepted = false,
                        )
                    },
                modifier = Modifier.weight(1f),
                icon = Icons.Rounded.Close,
                enabled = !isProcessing.value,
                isLoading = isProcessing.value,
                containerColor = MaterialTheme.colorScheme.error,
            )

            ValtevexFlatButton(
                text = "Setujui",
                onClick =
                    remember(userId, coroutineScope, groupRepository, request, onRefresh) {
                        // This is identical to the reject handler except that accepted is true,
                        // and the button uses the primary color instead of the error color.
                        memberJoinRequestAction(
                            userId = userId,
                            coroutineScope = coroutineScope,
                            isProcessing = isProcessing,
                            groupRepository = groupRepository,
                            groupRequest = request,
                            onDataRefreshed = onRefresh,
                            accepted = true,
                        )
                    },
                modifier = Modifier.weight(1f),
                icon = Icons.Rounded.Check,
                enabled = !isProcessing.value,
                isLoading = isProcessing.value,
                containerColor = MaterialTheme.colorScheme.primary,
            )
        }
    }
}
