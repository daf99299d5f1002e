/*
 * Shows a dialog for picking a month and year, and includes a helper that turns month numbers into
 * Indonesian names. The pending year and month live in remembered state, and only OK passes them
 * to onMonthYearSelected. The year arrows keep navigation between minYear and currentYear. Each of
 * the twelve chips works out whether it is in the future or locked by counting months back from
 * the current month. Tapping a locked chip raises a flag that opens an upgrade dialog, but only
 * when onUpgradeClick is supplied.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.PremiumFeature

/**
 * Maps 1 through 12 to Indonesian month names and returns "Unknown" for any other value, including
 * 0 and 13. The grid shows only the first three letters, so 8 becomes "Agu".
 */
fun getIndonesianMonthName(month: Int): String {
    return when (month) {
        1 -> "Januari"
        2 -> "Februari"
        3 -> "Maret"
        4 -> "April"
        5 -> "Mei"
        6 -> "Juni"
        7 -> "Juli"
        8 -> "Agustus"
        9 -> "September"
        10 -> "Oktober"
        11 -> "November"
        12 -> "Desember"
        else -> "Unknown"
    }
}

@Composable
fun MonthYearPickerDialog(
    selectedYear: Int,
    selectedMonth: Int,
    currentYear: Int,
    currentMonth: Int,
    onDismiss: () -> Unit,
    onMonthYearSelected: (year: Int, month: Int) -> Unit,
    minYear: Int = 2020,
    isPremium: Boolean = true,
    availableMonthsCount: Int = Int.MAX_VALUE,
    onUpgradeClick: (() -> Unit)? = null, // Callback for premium upgrade
    modifier: Modifier = Modifier
) {
    // These are seeded once from the parameters. If selectedYear or selectedMonth change while
    // this composable stays composed, they are not re-seeded.
    var tempYear by remember { mutableStateOf(selectedYear) }
    var tempMonth by remember { mutableStateOf(selectedMonth) }
    // Setting this alone shows nothing: the upgrade dialog below also needs a non-null
    // onUpgradeClick.
    var showUpgradeDialog by remember { mutableStateOf(false) }

    // OK reports the pending tempYear and tempMonth. Batal and an outside dismissal both call
    // onDismiss without reporting anything.
    AlertDialog(
        onDismissRequest = onDismiss,
        shape = RoundedCornerShape(28.dp),
        containerColor = MaterialTheme.colorScheme.surface,
        modifier = modifier,
        confirmButton = {
            TextButton(onClick = { onMonthYearSelected(tempYear, tempMonth) }) {
                Text("OK")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Batal")
            }
        },
        title = {
            Text("Pilih Bulan")
        },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Year Selector
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Disabled once tempYear reaches minYear, so this button never moves below
                    // minYear.
                    ValtevexIconButton(
                        Icons.Rounded.ChevronLeft,
                        { tempYear-- },
                        enabled = tempYear > minYear
                    )
                    
                    Text(
                        text = tempYear.toString(),
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.Bold
                    )
                    
                    // Disabled at currentYear, so the user cannot navigate into years after the
                    // current one.
                    ValtevexIconButton(
                        Icons.Rounded.ChevronRight,
                        { tempYear++ },
                        enabled = tempYear < currentYear
                    )
                }

                HorizontalDivider()

                // Month Grid (4x3)
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Three rows of four chips cover months 1 to 12 in order.
                    for (row in 0..2) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            for (col in 0..3) {
                                // Row-major numbering: row 1, col 2 gives 1*4+2+1 = 7.
                                val month = row * 4 + col + 1
                                // A chip is highlighted only while the displayed year equals the
                                // selectedYear passed in, not the year being browsed.
                                val isSelected = month == tempMonth && tempYear == selectedYear
                                // Only months after currentMonth in currentYear count as future.
                                // Earlier years never have future months.
                                val isFuture = tempYear == currentYear && month > currentMonth
                                
                                // Calculate if this month is locked for free users
                                val monthsDifference = if (tempYear == currentYear) {
                                    // In the current year this is a plain subtraction, so future
                                    // months give a negative value and can never be locked.
                                    currentMonth - month
                                } else {
                                    // Counts how many months the chip lies before the current
                                    // month. With current March 2024 and chip November 2023, the
                                    // result is 3 - 11 + 1*12 = 4.
                                    currentMonth - month + (currentYear - tempYear) * 12
                                }
                                // With availableMonthsCount = 3 and current March, January (2)
                                // stays open but December of the previous year (3) locks. The
                                // default Int.MAX_VALUE never locks, and premium users are never
                                // locked.
                                val isLocked = !isPremium && monthsDifference >= availableMonthsCount
                                
                                // A locked chip is never drawn as selected, even when it matches
                                // tempMonth.
                                FilterChip(
                                    selected = isSelected && !isLocked,
                                    onClick = { 
                                        if (!isFuture && !isLocked) {
                                            // Only the month changes here. The year is whatever
                                            // the arrows last set, and nothing is reported until
                                            // OK.
                                            tempMonth = month
                                        } else if (isLocked) {
                                            // A locked chip stays enabled (see enabled below) so
                                            // this branch can run. If onUpgradeClick is null,
                                            // raising the flag has no visible effect.
                                            println("🔒 MonthYearPickerDialog: Locked month clicked - showing upgrade dialog")
                                            println("🔒 isPremium: $isPremium, onUpgradeClick: ${onUpgradeClick != null}")
                                            showUpgradeDialog = true
                                        }
                                    },
                                    label = { 
                                        if (isLocked) {
                                            // Locked chips show a lock icon in place of the month
                                            // abbreviation.
                                            Box(
                                                contentAlignment = Alignment.Center,
                                                modifier = Modifier.fillMaxWidth()
                                            ) {
                                                Icon(
                                                    imageVector = Icons.Rounded.Lock,
                                                    contentDescription = "Premium Feature",
                                                    modifier = Modifier.size(16.dp)
                                                )
                                            }
                                        } else {
                                            // take(3) gives the three-letter short form, such as
                                            // "Jan" or "Des".
                                            Text(
                                                text = getIndonesianMonthName(month).take(3),
                                                style = MaterialTheme.typography.labelMedium
                                            )
                                        }
                                    },
                                    enabled = !isFuture || isLocked, // Allow clicking locked months to show dialog
                                    modifier = Modifier.weight(1f),
                                    shape = RoundedCornerShape(100),
                                    colors = FilterChipDefaults.filterChipColors(
                                        containerColor = if (isLocked) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.surfaceVariant,
                                        labelColor = if (isLocked) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
                                        disabledContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                                        disabledLabelColor = MaterialTheme.colorScheme.onSurfaceVariant,
                                        selectedContainerColor = MaterialTheme.colorScheme.primary,
                                        selectedLabelColor = MaterialTheme.colorScheme.onPrimary
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    )
    
    // Upgrade Dialog for locked months
    if (showUpgradeDialog && onUpgradeClick != null) {
        // Composed after the AlertDialog, as a separate dialog rather than inside its content.
        println("🎯 MonthYearPickerDialog: Showing UpgradeToPremiumDialog")
        // Dismissing this dialog only clears the flag and leaves the picker open. Upgrading clears
        // the flag, calls onUpgradeClick, and then closes the picker through onDismiss without
        // reporting the pending selection.
        com.valtevex.valtevex.ui.components.premium.UpgradeToPremiumDialog(
            feature = PremiumFeature.HISTORICAL_DATA_ACCESS,
            onDismiss = { showUpgradeDialog = false },
            onUpgrade = {
                showUpgradeDialog = false
                onUpgradeClick()
                onDismiss() // Close the picker dialog
            }
        )
    }
}
