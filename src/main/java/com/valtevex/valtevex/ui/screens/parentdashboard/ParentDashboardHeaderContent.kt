/*
 * Draws the parent dashboard header: a circular avatar that opens the profile, next to a greeting
 * and the user's name. The avatar takes its icon and color from the current user mode. When the
 * mode is null, it falls back to the account-circle icon and the theme's onSurface color. Because
 * currentMode.value is read during composition, the avatar recomposes whenever the mode state
 * changes.
 */
package com.valtevex.valtevex.ui.screens.parentdashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.ui.util.color
import com.valtevex.valtevex.ui.util.icon

/**
 * The caller owns every input: currentMode is only read, and onNavigateToProfile is called only
 * from the avatar tap.
 */
@Composable
internal fun ParentDashboardHeaderContent(
                                        currentMode: State<UserMode?>,
                                        onNavigateToProfile: () -> Unit,
                                        userName: String
) {
                                        // The 12dp spacing separates the 44dp avatar from the text
                                        // column, and the vertical centering lines the two-line
                                        // text up with the avatar.
                                        Row(
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                                        ) {
                                        // Avatar (Mode Icon)
                                        Surface(
                                        modifier = Modifier.size(44.dp),
                                        shape = CircleShape,
                                        color = (currentMode.value?.color ?: MaterialTheme.colorScheme.onSurface).copy(alpha = 0.12f)
                                        ) {
                                        // The Surface only paints the circular background, and the
                                        // IconButton inside it takes the tap for the whole avatar.
                                        IconButton(onClick = onNavigateToProfile) {
                                        // The tint is the same color the Surface uses at 12%
                                        // alpha, so the icon reads as the solid form of its faint
                                        // circle.
                                        Icon(
                                        imageVector = currentMode.value?.icon ?: Icons.Rounded.AccountCircle,
                                        contentDescription = "Profile",
                                        tint = currentMode.value?.color ?: MaterialTheme.colorScheme.onSurface,
                                        modifier = Modifier.size(28.dp)
                                        )
                                        }
                                        }

                                        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                                        // The greeting is a fixed, single-line string, and it
                                        // stays the same whatever the mode or name.
                                        Text(
                                        text = "Assalamualaikum",
                                        style = MaterialTheme.typography.bodySmall,
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        maxLines = 1
                                        )
                                        // Names longer than 18 characters are cut to 17 characters
                                        // plus "...". A 20-character name therefore shows as 20
                                        // characters, and an 18-character name shows unchanged.
                                        // maxLines = 1 still clips the text if the font is wide.
                                        Text(
                                        text = if (userName.length > 18) userName.take(17) + "..." else userName,
                                        style = MaterialTheme.typography.bodyMedium,
                                        fontWeight = FontWeight.SemiBold,
                                        color = MaterialTheme.colorScheme.onSurface,
                                        maxLines = 1
                                        )
                                        }
                                        }
}
