/*
 * Holds reusable composable lambdas as top-level values, so each is built once and every reader
 * shares the same instance. They are a drag handle bar, a red warning icon and a bold title for a
 * delete prompt, plus aliases of other dialog and search-bar content.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal val sheetDragHandle = @Composable {
    // The column fills the width and centres the bar, and 12 dp above and below make the handle
    // area 4 + 24 = 28 dp tall.
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The bar is 32 by 4 dp, and its 2 dp corner radius is half its height, so both ends are
        // fully round; onSurfaceVariant at 40% alpha draws it faint.
        Box(
            modifier = Modifier.width(32.dp).height(4.dp)
                .background(
                    MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f),
                    RoundedCornerShape(2.dp)
                )
        )
    }
}

/**
 * Refers to the same lambda as ValtevexDialogWithActionsContent rather than wrapping it in a new
 * one.
 */
internal val sheetValtevexDialogContent: @Composable () -> Unit =  ValtevexDialogWithActionsContent

/**
 * Same aliasing pattern, for ValtevexDialogWithActionsContent1.
 */
internal val sheetValtevexDialogContent1: @Composable () -> Unit = ValtevexDialogWithActionsContent1

internal val deleteWarningIcon = @Composable {
    // A null content description marks the icon as decorative for accessibility services, and the
    // error tint gives it the theme's warning colour.
    Icon(
        imageVector = Icons.Rounded.Warning,
        contentDescription = null,
        modifier = Modifier.size(32.dp),
        tint = MaterialTheme.colorScheme.error
    )
}

internal val deleteTitle = @Composable {
    // The Indonesian title asks whether to delete the task, with bold weight layered on top of the
    // titleLarge style.
    Text(
        text = "Hapus Tugas?",
        style = MaterialTheme.typography.titleLarge,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Another alias, this one for DashboardSearchBarContent.
 */
internal val sheetDashboardSearchBarContent: @Composable () -> Unit = DashboardSearchBarContent
