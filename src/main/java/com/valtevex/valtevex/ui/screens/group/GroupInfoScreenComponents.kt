/*
 * Builds the member rows and the per-member action sheet for the group info screen. A caller draws
 * each member with MemberListItem and, when a row's onClick fires, can show
 * MemberActionBottomSheet for that member. The sheet picks which actions to offer from three
 * inputs: the viewer's admin flag, whether the target is the viewer, and the target's role. It
 * only reports choices through callbacks. The caller performs promotion, demotion or removal and
 * clears whatever state keeps the sheet shown. Both components fall back to "Member" when a member
 * has no educator profile name.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonRemove
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberRole
import com.valtevex.valtevex.ui.components.ChevronRight

/**
 * Shows one member's actions in a modal sheet. Every action row first calls onDismiss and then its
 * own callback, so the caller should hide the sheet in onDismiss and do the work in the action.
 * Only onViewProfile receives the member. The promote, demote and remove callbacks take no
 * argument, so the caller must remember which member the sheet was opened for.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MemberActionBottomSheet(
    member: Member,
    currentUserName: String,
    isCurrentUserAdmin: Boolean,
    isCurrentUser: Boolean,
    onDismiss: () -> Unit,
    onViewProfile: (Member) -> Unit,
    onPromoteToAdmin: () -> Unit,
    onDemoteToMember: () -> Unit,
    onRemoveMember: () -> Unit
) {
    // Remembered across recompositions, so the sheet's expand and drag state survives while the
    // caller's state changes.
    val sheetState = rememberModalBottomSheetState()
    // Swiping the sheet down or tapping outside it also ends in onDismiss, the same callback the
    // action rows call first.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = MaterialTheme.colorScheme.surface
    ) {
        // The 32 dp bottom padding keeps the last row clear of the sheet's lower edge.
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 32.dp)) {
            // Header
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 0.dp).padding(bottom = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null profile or a null name both give "Member", the same fallback
                // MemberListItem uses for other users.
                val name = member.educatorProfile?.fullName ?: "Member"
                Text(
                    text = name,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.SemiBold
                )
                // Label and colour come from the target's role, not the viewer's.
                Text(
                    text = member.role.displayLabel(),
                    style = MaterialTheme.typography.bodyMedium,
                    color = member.role.textColor()
                )
            }
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))

            // Lihat profil - tersedia untuk semua member
            ListItem(
                headlineContent = { Text("Lihat profil") },
                supportingContent = { Text("Detail pengajar", style = MaterialTheme.typography.bodySmall) },
                leadingContent = {
                    Icon(
                        imageVector = Icons.Default.Person,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary
                    )
                },
                modifier = Modifier.fillMaxWidth().clickable { onDismiss(); onViewProfile(member) }
            )

            // Admin actions — hanya jika current user adalah admin DAN target bukan diri sendiri
            if (isCurrentUserAdmin && !isCurrentUser) {
                // Everything below this divider appears only for an admin viewing someone other
                // than themselves; any other viewer sees just the profile row.
                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))

                Column(modifier = Modifier.fillMaxWidth()) {
                    // Any role other than MEMBER gets the demote row instead, so an ADMIN target
                    // can be demoted but never shows both rows.
                    if (member.role == MemberRole.MEMBER) {
                        ListItem(
                            headlineContent = { Text("Promosikan jadi admin") },
                            supportingContent = { Text("Admin bisa kelola grup & catat presensi", style = MaterialTheme.typography.bodySmall) },
                            leadingContent = {
                                Icon(
                                    imageVector = Icons.Default.AdminPanelSettings,
                                    contentDescription = null,
                                    tint = MaterialTheme.colorScheme.tertiary
                                )
                            },
                            modifier = Modifier.fillMaxWidth().clickable { onDismiss(); onPromoteToAdmin() }
                        )
                    } else {
                        ListItem(
                            headlineContent = { Text("Jadikan member biasa") },
                            supportingContent = { Text("Cabut hak akses admin", style = MaterialTheme.typography.bodySmall) },
                            leadingContent = {
                                Icon(
                                    imageVector = Icons.Default.Person,
                                    contentDescription = null,
                                    tint = MaterialTheme.colorScheme.secondary
                                )
                            },
                            modifier = Modifier.fillMaxWidth().clickable { onDismiss(); onDemoteToMember() }
                        )
                    }

                    // Separates the role change from removal so the destructive row stands apart.
                    HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))

                    // Removal is offered to every target that passes the admin check, whatever its
                    // role, including other admins; the error tint marks it as the destructive
                    // choice.
                    ListItem(
                        headlineContent = { Text("Hapus dari grup") },
                        supportingContent = { Text("Tindakan ini tidak dapat dibatalkan", style = MaterialTheme.typography.bodySmall) },
                        leadingContent = {
                            Icon(
                                imageVector = Icons.Default.PersonRemove,
                                contentDescription = null,
                                tint = MaterialTheme.colorScheme.error
                            )
                        },
                        modifier = Modifier.fillMaxWidth().clickable { onDismiss(); onRemoveMember() }
                    )
                }
            }
        }
    }
}

/**
 * Draws one tappable row per member: avatar, name, an optional admin badge and a chevron. The
 * passed modifier is applied before fillMaxWidth, clickable and padding, so a caller can add outer
 * spacing or list placement without losing the row's own layout.
 */
@Composable
fun MemberListItem(
    member: Member,
    isCurrentUser: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {

    // clickable comes before padding, so the whole padded row takes the tap, not just its content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Avatar
        Card(
            modifier = Modifier.size(48.dp),
            shape = CircleShape,
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer
            )
        ) {
            // Centres the 24 dp icon inside the 48 dp circular card.
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = Icons.Default.Person,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onPrimaryContainer,
                    modifier = Modifier.size(24.dp)
                )
            }
        }

        Spacer(Modifier.width(16.dp))

        // Info
        Column(modifier = Modifier.weight(1f)) {
            // The viewer's own row shows "Anda" instead of a name. The enclosing column's
            // weight(1f) takes all width left after the avatar, which pushes the badge and chevron
            // to the right edge.
            val name = if (isCurrentUser) {
                "Anda"
            } else {
                member.educatorProfile?.fullName ?: "Member"
            }

            // Long names wrap to at most two lines, and any text past that is cut off.
            Text(
                text = name,
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Medium,
                maxLines = 2
            )

        }

        // Role badge + chevron
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only admins get a text badge; regular members show just the chevron, so a missing
            // label marks a regular member.
            if (member.role == MemberRole.ADMIN) {
                Text(
                    text = member.role.displayLabel(),
                    style = MaterialTheme.typography.labelSmall,
                    color = member.role.textColor()
                )
            }
            // Shown on every row, whatever the role.
            ChevronRight()
        }
    }

}
