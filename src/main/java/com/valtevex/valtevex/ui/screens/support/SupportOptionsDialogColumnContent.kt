/*
 * Renders the support dialog's inner layout: a header row with title, subtitle and close button,
 * then a divider, then the donation option grid. The class only stores its two callbacks;
 * onDismiss is wired to the close button, and onSupportClick goes straight to SupportOptionsGrid,
 * which decides when a DonationOption is reported.
 */
package com.valtevex.valtevex.ui.screens.support

import com.valtevex.valtevex.shared.model.DonationOption
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.X

internal class SupportOptionsDialogColumnContent(
    private val onSupportClick: (DonationOption) -> Unit,
    private val onDismiss: () -> Unit
) {
    /**
     * As a member extension on ColumnScope, this can only run where both a ColumnScope and an
     * instance of this class are receivers; the scope itself goes unused because the body builds
     * its own Column.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // The 20 dp spacing separates header, divider and grid, and this padding adds to whatever
        // inset the enclosing card applies.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Header
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Keeps title and subtitle together with a tighter 4 dp gap, so SpaceBetween on
                // the row pushes the close button to the far end.
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "Pilih Nominal Dukungan",
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    Text(
                        text = "Setiap dukungan sangat berarti",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }

                // Closing only reports through onDismiss; hiding the dialog is left to whoever
                // supplies that callback.
                IconButton(onClick = onDismiss) {
                    Icon(
                        Lucide.X,
                        contentDescription = "Tutup",
                        tint = MaterialTheme.colorScheme.outline
                    )
                }
            }

            Divider(color = MaterialTheme.colorScheme.outlineVariant)

            // Options grid
            SupportOptionsGrid(onSupportClick)
        }
    }
}
