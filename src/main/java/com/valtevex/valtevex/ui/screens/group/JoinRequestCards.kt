/*
 * Cards for pending join requests: one for an educator asking to join a group, one for a classroom
 * being brought in. Each public card picks an icon, a title with fallbacks and a subtitle, then
 * hands off to the private JoinRequestCard. That function lays out the icon circle, the texts, an
 * optional message box and the reject and approve buttons. The callbacks pass through unchanged,
 * and no card holds state.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.School
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser

/**
 * A pending request of an educator to join the group: name, e-mail, optional message, then
 * reject and approve.
 */
@Composable
fun MemberJoinRequestCard(
    request: GroupMemberJoinRequestWithUser,
    onApprove: () -> Unit,
    onReject: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The title falls back from full name to e-mail to a fixed word. The subtitle is the e-mail,
    // or a fixed text when there is none. Example: with no name but an e-mail, the e-mail shows as
    // both title and subtitle.
    JoinRequestCard(
        icon = Icons.Default.Person,
        title = request.userFullName ?: request.userEmail ?: "Pengajar",
        subtitle = request.userEmail ?: "Permintaan bergabung ke grup",
        message = request.message,
        onApprove = onApprove,
        onReject = onReject,
        modifier = modifier
    )
}

/**
 * A pending request to bring a classroom into the group: a 32 dp school icon in a 48 dp circle
 * with the classroom name ("Kelas" when it has none), an optional message card, then reject and
 * approve.
 */
@Composable
fun ClassroomJoinRequestCard(
    request: ClassroomJoinRequest,
    onApprove: () -> Unit,
    onReject: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Only the sizes differ from the member card: 48 and 32 dp instead of the defaults of 40 and
    // 24.
    JoinRequestCard(
        icon = Icons.Default.School,
        title = request.classroom?.name ?: "Kelas",
        subtitle = "Permintaan bergabung ke grup",
        message = request.message,
        onApprove = onApprove,
        onReject = onReject,
        modifier = modifier,
        iconBoxSize = 48.dp,
        iconSize = 32.dp
    )
}

/**
 * Shared layout of both cards; callers choose the icon and texts, and optionally the circle and
 * icon sizes.
 */
@Composable
private fun JoinRequestCard(
    icon: ImageVector,
    title: String,
    subtitle: String,
    message: String?,
    onApprove: () -> Unit,
    onReject: () -> Unit,
    modifier: Modifier,
    iconBoxSize: Dp = 40.dp,
    iconSize: Dp = 24.dp
) {
    Card(modifier = modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // The icon is centred in a square of iconBoxSize clipped to a circle.
                Box(
                    Modifier.size(iconBoxSize).clip(CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // The description is null because the icon is decorative; the title next to it
                    // names the request.
                    Icon(icon, contentDescription = null, modifier = Modifier.size(iconSize), tint = MaterialTheme.colorScheme.primary)
                }
                // weight(1f) gives the texts the rest of the row, so a long title wraps instead of
                // pushing the row wider.
                Column(Modifier.weight(1f)) {
                    Text(title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                    Text(
                        subtitle,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            // Only null hides the message; an empty string still draws the box with its label.
            if (message != null) {
                Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background)) {
                    Column(Modifier.padding(12.dp)) {
                        Text("Pesan:", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelMedium)
                        Spacer(Modifier.height(4.dp))
                        Text(message, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
            // Both buttons have weight 1f and split the row evenly, with reject on the left and
            // approve on the right.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = onReject, modifier = Modifier.weight(1f), shape = RoundedCornerShape(12.dp)) {
                    Text("Tolak")
                }
                Button(onClick = onApprove, modifier = Modifier.weight(1f), shape = RoundedCornerShape(12.dp)) {
                    Text("Setujui")
                }
            }
        }
    }
}
