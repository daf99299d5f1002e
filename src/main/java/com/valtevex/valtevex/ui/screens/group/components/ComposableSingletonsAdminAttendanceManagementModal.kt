/*
 * Supplies shared pieces for an admin attendance screen: two notices, one for a date with no
 * schedule and one for a future date, a cancel label, and two skeleton rows. Each value is a
 * lambda with a layout-scope receiver, so a caller can pass it straight into a Column, Row or
 * lazy-list item slot. Theme colors and typography are read each time a lambda is composed, not
 * when the object is created, so the notices follow the active color scheme.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexCircularPlaceholder
import com.valtevex.valtevex.ui.components.ValtevexListItemPlaceholder
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

// Static composable content used by AdminAttendanceManagementModal.
object ComposableSingletonsAdminAttendanceManagementModal {
    /**
     * The icon and text both use onErrorContainer, so they always match each other on whatever
     * container the caller places the notice in.
     */
    val noScheduleNotice: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription makes screen readers skip the icon and announce only the
            // text beside it.
            Icon(
                Icons.Default.Warning,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onErrorContainer
            )
            // The message is an inline literal rather than a string resource, so it does not
            // change with the device locale.
            Text(
                "Tidak ada jadwal untuk tanggal ini. Admin tidak bisa mengisi absensi.",
                color = MaterialTheme.colorScheme.onErrorContainer,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }

    /**
     * Uses the same 20dp-padded row as noScheduleNotice, but with the Info icon and
     * tertiary-container colors for the future-date case.
     */
    val futureDateNotice: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Default.Info,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onTertiaryContainer
            )
            Text(
                "Tanggal yang dipilih adalah tanggal masa depan. Admin tidak bisa mengisi absensi untuk tanggal yang belum terjadi.",
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }

    /**
     * Matches the lazy-list items content signature. The Int item index is never read, so every
     * placeholder item is drawn the same.
     */
    val listItemPlaceholder: @Composable LazyItemScope.(Int) -> Unit = {
        ValtevexListItemPlaceholder(Modifier, true, true)
    }

    /**
     * The RowScope receiver lets this be passed directly as the content of a Row-scoped slot, such
     * as a button's content.
     */
    val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("Batal")
    }

    /**
     * Skeleton student row. On a 360dp-wide parent, the 32dp of padding, the 48dp and 24dp circles
     * and two 12dp gaps leave 360 - 32 - 96 = 232dp for the text column.
     */
    val studentRowPlaceholder: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ValtevexCircularPlaceholder(48.dp)
            // The weight(1f) comes from the enclosing Row. It makes the column fill the width the
            // fixed circles leave, which keeps the trailing circle at the row's end edge instead
            // of right after the text.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                ValtevexTextPlaceholder(140.dp, 18.dp)
                ValtevexTextPlaceholder(100.dp, 14.dp)
            }
            ValtevexCircularPlaceholder(24.dp)
        }
    }
}
