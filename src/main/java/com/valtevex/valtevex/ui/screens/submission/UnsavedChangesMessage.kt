/*
 * Builds the body text of the unsaved-changes warning from four values fixed at construction. Each
 * count line appears only when its matching flag is set, and a final warning line is always shown
 * in the theme's error colour.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

class UnsavedChangesMessage(
    private val cartCount: Int,
    private val errorCount: Int,
    private val hasCartItems: Boolean,
    private val hasAnnotations: Boolean
) {

    @Composable
    fun Content() {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // cartCount is printed as given, while hasCartItems alone decides whether the line
            // appears, so the two can disagree.
            if (hasCartItems) {
                Text(
                    text = "Anda memiliki $cartCount item setoran yang belum disimpan.",
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            if (hasAnnotations) {
                Text(
                    text = "Anda memiliki $errorCount marking kesalahan yang belum disimpan.",
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // Cart wording wins: with both flags true, only the cart message is used, and with
            // neither flag set, the marking message still shows.
            Text(
                text = if (hasCartItems) "Semua data setoran akan hilang jika Anda menutup form ini sekarang."
                       else "Semua marking akan hilang jika Anda menutup form ini sekarang.",
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
