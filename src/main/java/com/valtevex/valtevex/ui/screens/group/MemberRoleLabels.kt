package com.valtevex.valtevex.ui.screens.group

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.valtevex.valtevex.shared.model.MemberRole

/**
 * Label shown for a member's role in the member sheet and the change-educator dialog.
 */
fun MemberRole.displayLabel(): String = when (this) {
    MemberRole.ADMIN -> "Admin"
    MemberRole.MEMBER -> "Anggota"
}

/**
 * Admins are shown in the primary colour, members in the muted text colour.
 */
@Composable
fun MemberRole.textColor(): Color = when (this) {
    MemberRole.ADMIN -> MaterialTheme.colorScheme.primary
    MemberRole.MEMBER -> MaterialTheme.colorScheme.onSurfaceVariant
}
