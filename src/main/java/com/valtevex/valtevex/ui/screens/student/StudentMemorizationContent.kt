/*
 * Renders a student's memorization total as a label above a full-width row. The row has a book
 * icon and the juz count at the start and an edit button at the end. The composable holds no state
 * and reads only totalMemorizations from the student. Pressing the button does nothing except call
 * onHafalanClick, so the caller decides what opens.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MenuBook
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.StudentDetailData

/**
 * The ColumnScope receiver limits callers to code running inside a column-scoped lambda.
 */
@Composable
internal fun ColumnScope.StudentMemorizationContent(onHafalanClick: () -> Unit, student: StudentDetailData) {
    // The 20 dp padding sits inside whatever width the caller gives, and the label and row stack 8
    // dp apart.
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            "Total Hafalan",
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // SpaceBetween together with fillMaxWidth pushes the icon-and-count group to the start and
        // the edit button to the far end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Rounded.MenuBook,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                // A null total is shown as 0, so a student without memorization data reads "0
                // Juz".
                Text(
                    text = "${student.totalMemorizations ?: 0} Juz",
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.Medium
                )
            }
            IconButton(onClick = onHafalanClick) {
                StudentMemorizationEditIcon()
            }
        }
    }
}
