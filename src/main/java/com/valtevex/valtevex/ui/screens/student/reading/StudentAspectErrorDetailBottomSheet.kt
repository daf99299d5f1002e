/*
 * Builds two composable lambdas for an aspect error detail sheet: a close icon and a grey skeleton
 * row made of empty surfaces. The row lambda has a ColumnScope receiver, so it can only be invoked
 * inside a Column.
 */
package com.valtevex.valtevex.ui.screens.student.reading

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The string is only the screen-reader label. The icon has no click handling, so any close action
 * belongs to whatever wraps it.
 */
private val closeIconContent: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.Close,
        contentDescription = "Tutup"
    )
}

// Placeholder row shown while the error details are loading
private val errorDetailRowContent: @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives this column all the width left after the fixed 40dp shape. For example,
        // a 360dp row minus 32dp padding and 40dp leaves 288dp.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Empty content leaves only the fill color visible. At 60% of the 288dp column, this
            // bar is about 173dp wide.
            Surface(
                modifier = Modifier
                    .fillMaxWidth(0.6f)
                    .height(16.dp),
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.surfaceVariant,
                content = {}
            )
            // At 90% of the column, the second bar is about 259dp wide, with 8dp between the two
            // bars.
            Surface(
                modifier = Modifier
                    .fillMaxWidth(0.9f)
                    .height(12.dp),
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.surfaceVariant,
                content = {}
            )
        }

        // With a fixed size, this shape sits at the row's right edge and aligns with the top of
        // the bars.
        Surface(
            modifier = Modifier.size(40.dp, 24.dp),
            shape = MaterialTheme.shapes.medium,
            color = MaterialTheme.colorScheme.surfaceVariant,
            content = {}
        )
    }
}
