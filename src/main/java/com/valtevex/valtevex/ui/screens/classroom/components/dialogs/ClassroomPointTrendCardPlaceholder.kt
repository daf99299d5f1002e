/*
 * Provides a loading skeleton made of three left-aligned placeholder bars in a full-width column.
 * The column has 16 dp padding and 12 dp gaps between bars.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

/**
 * The ColumnScope receiver means it can only be invoked inside a Column's content, yet it still
 * lays out its own nested Column.
 */
val classroomPointTrendCardPlaceholder: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        ValtevexTextPlaceholder(
            width = 150.dp,
            height = 20.dp
        )
        // This is the tallest bar; with two 12 dp gaps, the three bars total 20 + 56 + 16 + 24 =
        // 116 dp, or 148 dp including vertical padding.
        ValtevexTextPlaceholder(
            width = 280.dp,
            height = 56.dp
        )
        ValtevexTextPlaceholder(
            width = 200.dp,
            height = 16.dp
        )
    }
}
