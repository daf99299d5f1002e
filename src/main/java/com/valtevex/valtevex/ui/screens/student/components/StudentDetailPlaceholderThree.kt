/*
 * Draws a left-aligned loading skeleton for one detail section inside a full-width column with
 * 20dp padding and 12dp row gaps. It starts with a header row that pairs a 20dp square with 4dp
 * rounded corners and a text bar, then adds two text bars below it.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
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
 * The ColumnScope receiver limits where callers can invoke this, though the body never touches
 * that scope and lays out its own Column instead.
 */
internal val StudentDetailPlaceholderThree: @Composable (ColumnScope.() -> Unit) = {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Top alignment keeps the square and the 16dp-tall header bar level along their upper
        // edges, with 8dp of space between them.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            ValtevexPlaceholder(Modifier.size(20.dp), RoundedCornerShape(4.dp))
            ValtevexTextPlaceholder(120.dp, 16.dp)
        }
        ValtevexTextPlaceholder(160.dp, 40.dp)
        ValtevexTextPlaceholder(200.dp, 14.dp)
    }
}
