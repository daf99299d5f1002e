/*
 * Supplies a composable lambda, run in a ColumnScope, that draws a loading skeleton with the
 * shared placeholder components. It shows a header row of a small square and a wide bar, then four
 * full-width rows, each with a label bar on the left and a value bar on the right.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexPlaceholder
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

internal object AttendanceBreakdownSkeleton {
    // Skeleton placeholder: a header row followed by four label/value rows
    val content: @Composable ColumnScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 20 dp square with 4 dp rounding sits 8 dp from the 160 dp title bar because of
            // the row's spacedBy.
            ValtevexPlaceholder(modifier = Modifier.size(20.dp), shape = RoundedCornerShape(4.dp))
            ValtevexTextPlaceholder(width = 160.dp, height = 18.dp)
        }
        Spacer(modifier = Modifier.height(12.dp))
        for (i in 0..<4) {
            // SpaceBetween pushes the 100 dp and 80 dp bars to opposite edges of the full width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ValtevexTextPlaceholder(width = 100.dp, height = 16.dp)
                ValtevexTextPlaceholder(width = 80.dp, height = 16.dp)
            }
            // Spacers go only between rows. Because i runs from 0 to 3, three 8 dp gaps are added
            // and none follows the last row.
            if (i < 3) {
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}
