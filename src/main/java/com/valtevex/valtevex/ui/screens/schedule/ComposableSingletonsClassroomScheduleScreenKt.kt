/*
 * Holds composable lambdas as fields of one object, so each is built once and every caller passes
 * the same instance. None of them reads outside state. The text lambdas show fixed strings. The
 * list-item lambdas call ViewOnlyInfoBanner or EmptyScheduleState, or add a spacer.
 * viewOnlyInfoContent lays out a lock icon beside two lines of text. Each receiver type (RowScope,
 * ColumnScope, LazyItemScope) limits which content slot can take that lambda.
 */
package com.valtevex.valtevex.ui.screens.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Shared, capture-free composable lambdas used by the classroom schedule screen.
 */
object ComposableSingletonsClassroomScheduleScreenKt {
    @JvmField
    val deleteLabel: @Composable RowScope.() -> Unit = {
        Text("Hapus")
    }

    @JvmField
    val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("Batal")
    }

    @JvmField
    val deleteDialogTitle: @Composable () -> Unit = {
        Text("Hapus Jadwal?")
    }

    @JvmField
    val viewOnlyBannerItem: @Composable LazyItemScope.() -> Unit = {
        ViewOnlyInfoBanner()
    }

    @JvmField
    val emptyStateItem: @Composable LazyItemScope.() -> Unit = {
        EmptyScheduleState()
    }

    /**
     * Adds a fixed 100 dp of blank height wherever the list places this item.
     */
    @JvmField
    val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(100.dp))
    }

    @JvmField
    val retryLabel: @Composable RowScope.() -> Unit = {
        Text("Coba Lagi")
    }

    /**
     * Needs a ColumnScope caller; the single row fills the width, has 16 dp padding on all sides
     * and keeps 12 dp between the icon and the text.
     */
    @JvmField
    val viewOnlyInfoContent: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription leaves the icon out of accessibility output, so the text
            // beside it carries the meaning.
            Icon(
                imageVector = Icons.Rounded.Lock,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onSecondaryContainer
            )
            // weight(1f) gives the text column the width left after the 20 dp icon and the 12 dp
            // gap, so long text wraps rather than overflowing the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "Mode Tampilan Saja",
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyMedium
                )
                // copy(alpha = 0.8f) keeps the title's hue but dims this line below it.
                Text(
                    text = "Jadwal ini mengikuti jadwal grup dan hanya dapat diubah dari menu grup.",
                    color = MaterialTheme.colorScheme.onSecondaryContainer.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
