/*
 * Draws a shorter attendance skeleton: the same header row as the card skeleton, followed by three
 * equal text bars. The shapes are emitted directly into the caller's Column.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexPlaceholder
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

@Composable
internal fun ColumnScope.AttendanceTabSkeletonRows() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ValtevexPlaceholder(modifier = Modifier.size(20.dp), cornerRadius = 4.dp)
        ValtevexTextPlaceholder(width = 140.dp, height = 18.dp)
    }
    Spacer(modifier = Modifier.height(12.dp))
    // The loop runs for it = 0, 1 and 2, and the check it < 2 skips the spacer after the last bar.
    // This puts 8dp gaps only between bars and leaves no trailing gap.
    repeat(3) {
        ValtevexTextPlaceholder(width = 260.dp, height = 14.dp)
        if (it < 2) Spacer(modifier = Modifier.height(8.dp))
    }
}
