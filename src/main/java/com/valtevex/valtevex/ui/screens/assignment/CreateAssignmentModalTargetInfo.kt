/*
 * Shows a hint row telling the user to pick a memorisation target, with wording chosen by the
 * current target type. The row only reads targetType.value and never writes to it, so it
 * recomposes when the caller changes that state.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.TargetType

@Composable
fun ColumnScope.CreateAssignmentModalTargetInfo(targetType: MutableState<TargetType>) {
    Row(
        modifier = Modifier.padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The null contentDescription marks the info icon as decorative; the label and hint text
        // carry the meaning.
        Icon(
            imageVector = Icons.Default.Info,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.size(24.dp),
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "Pilih Target Hafalan",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.SemiBold,
            )
            // The when has no else, so adding a TargetType value forces a matching hint here. Each
            // hint points the user to the 'dengan target' option.
            Text(
                text =
                    when (targetType.value) {
                        // The PAGES and AYAT hints add that the chosen items will be memorised,
                        // while the JUZ and SURAH hints only name the unit to pick.
                        TargetType.PAGES -> "Klik 'dengan target' untuk memilih halaman yang akan dihafal"
                        TargetType.AYAT -> "Klik 'dengan target' untuk memilih ayat yang akan dihafal"
                        TargetType.JUZ -> "Klik 'dengan target' untuk memilih juz"
                        TargetType.SURAH -> "Klik 'dengan target' untuk memilih surah"
                    },
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
            )
        }
    }
}
