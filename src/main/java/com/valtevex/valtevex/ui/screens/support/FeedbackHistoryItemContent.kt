/*
 * Renders one compact row that shows a feedback entry's type as a small tinted icon followed by a
 * label. The icon, its tint and the label text are all chosen by passing feedback.type to
 * getTypeIcon, getTypeColor and getTypeLabel, so the icon and label always share the same color.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Feedback

@Composable
internal fun FeedbackHistoryItemContent(
    feedback: Feedback,
) {
    // Vertical centering keeps the 14dp icon aligned with the smaller label text.
    Row(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription makes accessibility services skip the icon, so the label
        // beside it carries the type.
        Icon(
            imageVector = getTypeIcon(feedback.type),
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = getTypeColor(feedback.type),
        )
        Text(
            text = getTypeLabel(feedback.type),
            style = MaterialTheme.typography.labelSmall,
            color = getTypeColor(feedback.type),
            fontWeight = FontWeight.Medium,
        )
    }
}
