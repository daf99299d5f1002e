/*
 * Keeps the fixed pieces of a group schedule screen as composable lambdas stored in an object, so
 * the screen can pass the same instances each time instead of building new ones. The header and
 * the spacer are LazyItemScope extensions, so they can be passed directly as item content in a
 * lazy list. The back icon takes no receiver and can go into any icon slot.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBackIosNew
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal object GroupScheduleScreenComposables {
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.ArrowBackIosNew,
            contentDescription = "Back"
        )
    }

    /**
     * The 8dp spacer comes before the label, so the inactive group sits apart from the item above
     * it. Style and colour come from MaterialTheme, so the header follows the current theme.
     */
    val inactiveScheduleHeader: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(8.dp)
        )
        Text(
            modifier = Modifier.padding(
                    vertical = 8.dp,
                    horizontal = 4.dp
                ),
            text = "Jadwal Tidak Aktif",
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    /**
     * A 100dp empty item lets the list scroll that far past its last real entry.
     */
    val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(100.dp),
        )
    }
}
