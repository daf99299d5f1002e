/*
 * Shows a subscription status section built from LocalSubscriptionData: a heading, then exactly
 * one of four cards picked by the `when` below. The card composables only display what they are
 * given and pass button taps back to the caller. onClick serves the free and expired cards, and
 * onRenewClick serves the active and expiring-soon cards. Each expiry is stored in epoch
 * milliseconds, turned into an Instant here, and shown as a local date by formatDate.
 */
package com.valtevex.valtevex.ui.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.LocalSubscriptionData
import com.valtevex.valtevex.ui.components.ValtevexCard
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

@Composable
fun SubscriptionStatusCard(
    data: LocalSubscriptionData,
    onClick: () -> Unit,
    onRenewClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Status Langganan",
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold
        )

        // Branch order decides the card. An inactive record always gets the free card, whatever
        // its expiry fields say. isExpired is checked before isExpiringSoon, so a record with both
        // flags set shows the expired card, not a countdown.
        when {
            !data.isActive -> FreeUserCard(onClick = onClick)

            // A null expiryTimestamp falls back to 0L, which is the Unix epoch start. The card
            // then prints that instant's date in the device zone.
            data.isExpired -> ExpiredPremiumCard(
                expiry = Instant.fromEpochMilliseconds(data.expiryTimestamp ?: 0L),
                onClick = onClick
            )

            data.isExpiringSoon -> ExpiringSoonCard(
                expiry = Instant.fromEpochMilliseconds(data.expiryTimestamp ?: 0L),
                daysUntilExpiry = data.daysUntilExpiry().toInt(),
                autoRenew = data.autoRenew,
                onRenewClick = onRenewClick
            )

            else -> ActivePremiumCard(
                expiry = Instant.fromEpochMilliseconds(data.expiryTimestamp ?: 0L),
                autoRenew = data.autoRenew,
                planName = if (data.productId == "valtevex_premium_monthly") "Premium Bulanan" else if (data.productId == "valtevex_premium_yearly") "Premium Tahunan" else "Premium",
                onRenewClick = onRenewClick
            )
        }
    }
}

@Composable
fun FreeUserCard(onClick: () -> Unit) {
    ValtevexCard(modifier = Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = "Pengguna Gratis",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
            Button(onClick = onClick) {
                Text(text = "Upgrade ke Premium")
            }
        }
    }
}

@Composable
fun ActivePremiumCard(
    expiry: Instant,
    autoRenew: Boolean,
    planName: String,
    onRenewClick: () -> Unit
) {
    ValtevexCard(modifier = Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = planName,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
            // With auto-renew on, the same expiry instant is worded as the renewal date rather
            // than the end date.
            Text(
                text = if (autoRenew) "Diperpanjang otomatis pada ${formatDate(expiry)}"
                else "Berlaku hingga ${formatDate(expiry)}",
                style = MaterialTheme.typography.bodyMedium
            )
            Button(onClick = onRenewClick) {
                Text(text = "Kelola Langganan")
            }
        }
    }
}

@Composable
fun ExpiringSoonCard(
    expiry: Instant,
    daysUntilExpiry: Int,
    autoRenew: Boolean,
    onRenewClick: () -> Unit
) {
    ValtevexCard(modifier = Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = "Premium akan berakhir dalam $daysUntilExpiry hari",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "Berakhir pada ${formatDate(expiry)}",
                style = MaterialTheme.typography.bodyMedium
            )
            // The renew button appears only when auto-renew is off. With auto-renew on, this card
            // shows the countdown and date and has no action.
            if (!autoRenew) {
                Button(onClick = onRenewClick) {
                    Text(text = "Perpanjang")
                }
            }
        }
    }
}

@Composable
fun ExpiredPremiumCard(
    expiry: Instant,
    onClick: () -> Unit
) {
    ValtevexCard(modifier = Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = "Premium Berakhir",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "Berakhir pada ${formatDate(expiry)}",
                style = MaterialTheme.typography.bodyMedium
            )
            // This button reuses the onClick passed to FreeUserCard rather than onRenewClick, so
            // re-subscribing follows the same route as upgrading.
            Button(onClick = onClick) {
                Text(text = "Berlangganan Lagi")
            }
        }
    }
}

/**
 * Builds a "day month year" string, such as "7 Agu …", using the device's current time zone. The
 * same instant can therefore show different days on different devices.
 */
private fun formatDate(instant: Instant): String {
    // The conversion uses the system default zone. An instant at 23:30 UTC, for example, becomes
    // the next calendar day on a device set to UTC+7.
    val time = instant.toLocalDateTime(TimeZone.currentSystemDefault())
    val months = listOf("Jan", "Feb", "Mar", "Apr", "Mei", "Jun", "Jul", "Agu", "Sep", "Oct", "Nov", "Des")
    // monthNumber runs from 1 to 12, so subtracting 1 maps it onto the twelve list indices 0–11.
    // For example, month 8 gives index 7, which is "Agu". The day of the month is printed without
    // zero padding.
    return "${time.dayOfMonth} ${months[time.monthNumber - 1]} ${time.year}"
}
