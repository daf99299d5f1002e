/*
 * Gives quality-target entries their leading icon: a close mark for the null "no target" entry and
 * a star for any grade, both 16 dp with no content description.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun QualityTargetStarIcon(quality: String?) {
    Icon(
        if (quality == null) Icons.Default.Close else Icons.Default.Star,
        contentDescription = null,
        modifier = Modifier.size(16.dp)
    )
}
