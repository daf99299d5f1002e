/*
 * Draws a compact label row that pairs a 16dp School icon with the text "Kelas". Both are colored
 * onSecondaryContainer and separated by 4dp, inside 12dp horizontal and 6dp vertical padding.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.School
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Arrangement and alignment are passed by position into Row's horizontalArrangement and
 * verticalAlignment parameters. CenterVertically centers the icon against the label's height.
 */
internal val StudentInfoDialogsKelas: @Composable (() -> Unit) = {
    Row(
        Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
        Arrangement.spacedBy(4.dp),
        Alignment.CenterVertically
    ) {
        // With no content description, the icon is skipped by accessibility services, and the
        // adjacent text is what screen readers announce.
        Icon(
            Icons.Rounded.School,
            null,
            Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.onSecondaryContainer
        )
        // The label is a fixed literal, not a string resource, so it stays the same whatever the
        // device locale is.
        Text(
            "Kelas",
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.onSecondaryContainer
        )
    }
}
