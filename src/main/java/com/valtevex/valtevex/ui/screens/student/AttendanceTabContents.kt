/*
 * Draws the attendance rate card body and the empty states of the rate and insight cards. The rate
 * body shows the given rate as large text and as a bar, then the caller's insight sentence and the
 * log's present and absent totals. Both public empty states differ only in icon and texts and hand
 * them to one private layout, so changing that layout changes both cards.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Insights
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceLog

/**
 * Body of the attendance rate card: the rate as a large percentage over a bar, the insight
 * sentence, and the present and absent session counts.
 */
@Composable
fun AttendanceRateContent(rate: Int, insight: String, log: AttendanceLog) {
    // The 20dp padding and 12dp gaps match the breakdown card body, so the cards line up when
    // stacked.
    Column(
        modifier = Modifier.fillMaxWidth().padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description, so only the header text is announced.
            Icon(
                imageVector = Icons.Rounded.CheckCircle,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Text(
                text = "Tingkat Kehadiran",
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
        }
        // The text shows the raw rate. A rate of 120 reads "120%", and a rate of -5 reads "-5%"
        // while the bar below sits empty.
        Text(
            text = "$rate%",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.displaySmall,
            color = MaterialTheme.colorScheme.primary
        )
        // The bar stops at full width even for a rate above 100.
        LinearProgressIndicator(
            progress = { (rate / 100f).coerceIn(0f, 1f) },
            modifier = Modifier.fillMaxWidth().height(12.dp)
        )
        // The insight is shown exactly as given; nothing here derives it from the rate.
        Text(text = insight, style = MaterialTheme.typography.bodyMedium)
        // Present and absent come from separate log fields. Nothing here checks that they add up
        // to a session total or match the rate above.
        StatRow(label = "Hadir", value = "${log.totalPresent} sesi")
        StatRow(label = "Tidak hadir", value = "${log.totalAbsent} sesi")
    }
}

/** Empty state of the attendance rate card. */
@Composable
fun RateEmptyContent() {
    // Uses the check icon also shown in the rate card's header.
    AttendanceEmptyContent(
        icon = Icons.Rounded.CheckCircle,
        title = "Belum Ada Data Kehadiran",
        message = "Tingkat kehadiran akan muncul setelah ada data"
    )
}

/** Empty state of the attendance insight card. */
@Composable
fun DetailsEmptyContent() {
    // Uses the insights icon, the same one shown in the insight card's header.
    AttendanceEmptyContent(
        icon = Icons.Rounded.Insights,
        title = "Belum Ada Insight",
        message = "Insight kehadiran akan muncul setelah ada data"
    )
}

/** Centred faint icon, title and message, laid out like the breakdown card's empty state. */
@Composable
private fun AttendanceEmptyContent(icon: ImageVector, title: String, message: String) {
    // The 40dp padding gives the empty state more room than the 20dp of the filled card body.
    Column(
        modifier = Modifier.fillMaxWidth().padding(40.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No content description, so only the title and message are announced; the 0.4 alpha keeps
        // the icon faint.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f)
        )
        // Full-strength colour makes the title the strongest of the three elements.
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium
        )
        // TextAlign.Center keeps each wrapped line centred, not just the text block, and the 0.7
        // alpha places the message between the icon and the title.
        Text(
            text = message,
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
