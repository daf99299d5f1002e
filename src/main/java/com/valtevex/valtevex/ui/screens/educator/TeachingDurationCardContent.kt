/*
 * Shows a teaching-duration card body: a header row with a timer icon and title, a divider, then
 * either an editable year field or a read-only list item, chosen by isEditing. The years value is
 * owned by the caller and passed in as durationYears, and edits go back through onDurationChange,
 * so the card keeps no state of its own.
 */
package com.valtevex.valtevex.ui.screens.educator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.ui.components.ValtevexTextField
import com.valtevex.valtevex.ui.components.ListItem

/**
 * The ColumnScope receiver means this can only be called from inside a Column's content.
 */
@Composable
fun ColumnScope.TeachingDurationCardContent(
    isEditing: Boolean,
    durationYears: Int,
    onDurationChange: (Int) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null contentDescription makes screen readers skip the icon, since the title text
            // beside it already names the card.
            Icon(
                imageVector = Icons.Rounded.Timer,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
            )
            Text(
                "Durasi Mengajar",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
            )
        }
        HorizontalDivider()
        if (isEditing) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
            ) {
                // The shown text is rebuilt from durationYears on every recomposition, so rejected
                // input never sticks: clearing "5" gives "", toIntOrNull returns null, and the
                // field goes on showing "5". A leading minus parses, so "-3" is forwarded as -3.
                ValtevexTextField(
                    value = durationYears.toString(),
                    // Only whole-number input is forwarded
                    onValueChange = { text -> text.toIntOrNull()?.let(onDurationChange) },
                    label = "Durasi (tahun)",
                    leadingIcon = Icons.Rounded.Timer,
                    singleLine = true,
                )
            }
        } else {
            // The no-op onClick with showChevron false makes this row display-only.
            ListItem(
                title = "Pengalaman Mengajar",
                subtitle = "$durationYears Tahun",
                icon = Icons.Rounded.Timer,
                onClick = {},
                showChevron = false,
            )
        }
    }
}
