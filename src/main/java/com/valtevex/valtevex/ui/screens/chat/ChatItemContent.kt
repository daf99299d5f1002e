/*
 * Renders one group's list row: a blank circular 48dp avatar tinted primaryContainer, a
 * name-and-description column that fills the remaining width, and a trailing chevron icon. An
 * instance holds a single Group and is drawn by calling it like a composable function. It keeps no
 * remembered state, so each call reads the group's current fields.
 */
package com.valtevex.valtevex.ui.screens.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Group

/**
 * Content area for a single chat-group list item.
 *
 * Layout:
 * ┌─────────────────────────────────────────────────────────┐
 *  ( Avatar )  Column(weight=1)  [chevron]
 *  │                       ┌──────────────┐
 *  │                       │  GroupName   │  titleSmall semi-bold, 1 line
 *  │                       │  Description │  onSurfaceVariant, 1 line
 *  │                       └──────────────┘
 *  └─────────────────────────────────────────────────────────┘
 */
internal class ChatItemContent(
    private val group: Group,
) {

    /**
     * As an operator invoke, the row is drawn with ChatItemContent(group)(scope), and all layout
     * is built inside the Row's own scope below.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The row has 16dp padding on every side and 12dp gaps between avatar, text and chevron.
        // Vertical centring lines up both a one-line and a two-line text column with the 48dp
        // avatar.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {


            // Avatar
            Surface(
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape),
                color = MaterialTheme.colorScheme.primaryContainer,
            ) {
            }

            // Group name and optional description
            Column(
                modifier = Modifier.weight(1f),

                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // A null groupName falls back to the literal "Group". The column's weight(1f)
                // limits it to the width left after the avatar and chevron, so one line with an
                // ellipsis keeps long names from pushing the chevron out of the row.
                Text(
                    text = group.groupName ?: "Group",
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Only a null description skips this Text, which leaves the name alone in the
                // column. Any non-null description is shown in the muted colour, cut to one line.
                group.description?.let { it ->
                    Text(
                        text     = it,
                        style    = MaterialTheme.typography.bodyMedium,
                        color    = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

            }


            // Trailing chevron
            Icon(
                imageVector        = Icons.Rounded.ChevronRight,
                contentDescription = null,
                tint               = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier           = Modifier.size(20.dp),
            )
        }

    }
}
