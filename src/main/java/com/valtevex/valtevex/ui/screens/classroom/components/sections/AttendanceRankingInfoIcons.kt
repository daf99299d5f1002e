/*
 * Holds two composable lambdas that each draw the rounded Info icon at 20 dp, tinted with the
 * theme's primary color, ready to pass as slot content.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.sections

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Reads MaterialTheme, so it must run inside a composition under a theme.
 */
val attendanceRankingInfoIcon = @Composable {
    Icon(
        imageVector = Icons.Rounded.Info,
        contentDescription = "Info Perhitungan Peringkat",
        modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Gives identical output to the icon above.
 */
val attendanceRankingInfoIconDetail = @Composable {
    Icon(
        imageVector = Icons.Rounded.Info,
        contentDescription = "Info Perhitungan Peringkat",
        modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}
