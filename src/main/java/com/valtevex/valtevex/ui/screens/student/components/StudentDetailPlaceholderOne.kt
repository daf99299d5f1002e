/*
 * Draws a left-aligned loading skeleton for one detail section: a full-width column padded 20dp
 * with 12dp between rows. The column holds a header row, a 20dp square with 4dp rounded corners
 * beside a text bar, followed by two more text bars of fixed dp sizes.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexPlaceholder
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

/**
 * The ColumnScope receiver means callers must invoke this inside a Column-like scope. The body
 * still uses none of that scope's modifiers and emits its own Column.
 */
internal val StudentDetailPlaceholderOne: @Composable (ColumnScope.() -> Unit) = {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The Row sits 8dp between the square and the header bar. Top alignment lines up their
        // upper edges when the heights differ.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            ValtevexPlaceholder(Modifier.size(20.dp), RoundedCornerShape(4.dp))
            ValtevexTextPlaceholder(140.dp, 16.dp)
        }
        ValtevexTextPlaceholder(180.dp, 48.dp)
        ValtevexTextPlaceholder(220.dp, 14.dp)
    }
}
