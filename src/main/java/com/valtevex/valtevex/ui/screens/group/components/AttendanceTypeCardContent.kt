/*
 * Renders one attendance choice as a clickable card. AttendanceTypeCard maps the type to an icon,
 * adds a 2.dp primary-colored border when the choice is selected, and drops the click handler when
 * the card is disabled. It then builds an AttendanceTypeCardContent and calls its ColumnScope
 * extension inside the card, which lays out the icon, the description and an optional check mark
 * in one row.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.EventBusy
import androidx.compose.material.icons.rounded.LocalHospital
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.ui.components.ValtevexCard

/**
 * Attendance type card content.
 */
class AttendanceTypeCardContent(
  private val icon: ImageVector,
  private val type: AttendanceType,
  private val isSelected: Boolean
) {

    /**
     * Content is declared as a ColumnScope extension, so it can only be called where a ColumnScope
     * receiver exists, here the card's content lambda.
     */
    @Composable
    fun ColumnScope.Content() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description because the text beside it already names the
            // type.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            // A selected choice is shown in bold as well as with a border, so its state can be
            // seen without relying on color.
            Text(
                text = type.getDescription(),
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
            )
            // The weighted spacer takes all leftover width and pushes the check mark to the
            // trailing edge.
            Spacer(Modifier.weight(1f))
            if (isSelected) {
                Icon(
                    imageVector = Icons.Rounded.Check,
                    contentDescription = "Selected",
                    modifier = Modifier.size(20.dp)
                )
            }
        }
    }
}

/** A selectable card for one attendance type; [enabled] false locks the choice. */
@Composable
internal fun AttendanceTypeCard(
    type: AttendanceType,
    isSelected: Boolean,
    onClick: () -> Unit,
    enabled: Boolean = true
) {
    // The when is used as a value and has no else branch, so a new AttendanceType value will not
    // compile until it gets an icon here.
    val icon = when (type) {
        AttendanceType.PRESENT -> Icons.Rounded.CheckCircle
        AttendanceType.SICK_LEAVE -> Icons.Rounded.LocalHospital
        AttendanceType.PERSONAL_LEAVE -> Icons.Rounded.EventBusy
        AttendanceType.UNEXCUSED -> Icons.Rounded.Cancel
    }
    // A disabled card gets null instead of onClick, but the border still follows isSelected, so a
    // locked selection stays highlighted.
    ValtevexCard(
        onClick = if (enabled) onClick else null,
        border = if (isSelected) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null
    ) {
        with(AttendanceTypeCardContent(icon, type, isSelected)) { Content() }
    }
}
