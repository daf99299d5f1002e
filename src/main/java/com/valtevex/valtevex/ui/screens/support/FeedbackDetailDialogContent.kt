package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.Feedback

// Composable component for dialog content
class FeedbackDetailDialogContent {
    constructor(feedback: Feedback) {
        this.feedback = feedback
    }

    val feedback: Feedback

    @Composable
    fun FeedbackDetailDialogContent() {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment =
            Alignment.Start) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment =
            Alignment.CenterVertically) {
                // Icon and tint both come from feedback.type, so they change together. With a null
                // contentDescription, screen readers skip the icon and announce only the title.
                Icon(imageVector = getTypeIcon(feedback.type), contentDescription = null, modifier =
                Modifier.size(24.dp), tint = getTypeColor(feedback.type))
                Text(text = feedback.title, style = MaterialTheme.typography.titleMedium)
            }
            // Badges align to the top rather than the centre, and status always comes before
            // priority.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment =
            Alignment.Top) {
                StatusBadge(feedback.status)
                PriorityBadge(feedback.priority)
            }
        }
            }
}
