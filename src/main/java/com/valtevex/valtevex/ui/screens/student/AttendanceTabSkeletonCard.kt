/*
 * Draws a loading skeleton for an attendance card as a fixed stack of placeholder shapes. As a
 * ColumnScope extension with no container of its own, it emits these shapes straight into the
 * caller's Column.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexPlaceholder
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

@Composable
internal fun ColumnScope.AttendanceTabSkeletonCard() {
    // The header row uses an 8dp spacedBy gap between its two items, and vertical centering lines
    // the 20dp square up with the 18dp text bar.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ValtevexPlaceholder(modifier = Modifier.size(20.dp), cornerRadius = 4.dp)
        ValtevexTextPlaceholder(width = 140.dp, height = 18.dp)
    }
    Spacer(modifier = Modifier.height(8.dp))
    ValtevexTextPlaceholder(width = 100.dp, height = 48.dp)
    Spacer(modifier = Modifier.height(8.dp))
    // fillMaxWidth makes this bar span whatever width the caller's Column provides. Its 6dp corner
    // radius is half of its 12dp height, so both ends come out fully rounded.
    ValtevexPlaceholder(modifier = Modifier.fillMaxWidth().height(12.dp), cornerRadius = 6.dp)
    Spacer(modifier = Modifier.height(12.dp))
    // There is no Spacer between these two lines, so they sit flush unless the enclosing Column's
    // arrangement adds a gap.
    ValtevexTextPlaceholder(width = 280.dp, height = 16.dp)
    ValtevexTextPlaceholder(width = 220.dp, height = 16.dp)
    Spacer(modifier = Modifier.height(12.dp))
    ValtevexTextPlaceholder(width = 180.dp, height = 14.dp)
    Spacer(modifier = Modifier.height(4.dp))
    ValtevexTextPlaceholder(width = 160.dp, height = 14.dp)
}
