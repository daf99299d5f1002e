/*
 * Adds a heading, a fixed list of five learning methods and a closing note card to a caller's
 * Column. Each method is drawn through LearningMethodItem. As a ColumnScope extension, it places
 * its children straight into that column, in order, without its own layout, so it can only be
 * called from inside a Column.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.ReadingMethodsSection() {
    Text(
        text = "Metode Populer di Indonesia:",
        style = MaterialTheme.typography.bodyMedium,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(bottom = 8.dp)
    )

    // The list is built anew on each recomposition, and the on-screen order follows the list
    // order.
    val methods = listOf(
        LearningMethod("Iqro'", "6 jilid, fokus pengenalan huruf & harakat", "3-6 bulan", "\uD83D\uDCD7"),
        LearningMethod("Tilawati", "6 jilid, metode klasikal dengan lagu rost", "4-8 bulan", "\uD83D\uDCD8"),
        LearningMethod("Ummi", "6 jilid, pendekatan langsung tidak mengeja", "3-6 bulan", "\uD83D\uDCD9"),
        LearningMethod("Qiro'ati", "6 jilid, tartil dengan makhorijul huruf", "4-7 bulan", "\uD83D\uDCD5"),
        LearningMethod("Al-Barqy", "Metode cepat 8 jam untuk dewasa", "1-2 minggu", "\u26A1")
    )

    methods.forEach { method ->
        LearningMethodItem(method)
        // The equality check against the last entry puts an 8.dp gap between rows but none after
        // the final one. That leaves the 12.dp spacer below as the only gap before the card.
        if (method != methods.last()) Spacer(modifier = Modifier.height(8.dp))
    }

    Spacer(modifier = Modifier.height(12.dp))

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.primaryContainer
    ) {
        LightbulbNote()
    }
}
